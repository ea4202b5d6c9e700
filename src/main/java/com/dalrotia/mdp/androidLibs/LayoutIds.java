/*
 * Holds layout resource ids as int constants for inflating views: a first group written as literal
 * numbers and a second group that copies ids from R.layout. The classes in the binding package
 * pass some of the literal constants to LayoutInflater.inflate, for example TextRowBinding with
 * textRowLayout and TimeTableBinding with searchFormLayout, so changing one of those values
 * changes which layout that binding inflates and then searches for its child views. A literal that
 * points at no layout, or at a layout lacking the expected child ids, fails only at run time, in
 * inflate or in the binding's bind.
 */
package com.dalrotia.mdp.androidLibs;

/**
 * Layout resource ids; those without a known use are named after their hexadecimal value.
 */
public final class LayoutIds {
    /**
     * Literal constants are compile-time constants, so Java copies their value into each class
     * that reads them; after editing one, recompile every user or the old values stay in force.
     * Declaration order follows no single sort, so find constants by name.
     */
    public static final int layout7f0c0090 = 2131493008;
    public static final int layout7f0c00cd = 2131493069;
    public static final int layout7f0c0091 = 2131493009;
    public static final int layout7f0c00ce = 2131493070;
    public static final int layout7f0c0092 = 2131493010;
    public static final int layout7f0c00cf = 2131493071;
    public static final int layout7f0c0094 = 2131493012;
    /**
     * Read by TextRowBinding.inflate; the layout it names must have a ConstraintLayout root
     * holding a TextView with ViewIds.textRowText.
     */
    public static final int textRowLayout = 2131493072;
    public static final int layout7f0c0095 = 2131493013;
    /**
     * Read by TimeTableBinding.inflate, whose bind expects a RelativeLayout root with the airport
     * selector, date selector, page header, scroll view, search button and tab view ids; it is a
     * separate field from searchForm below, which reads R.layout.search_form.
     */
    public static final int searchFormLayout = 2131493073;
    public static final int layout7f0c0096 = 2131493014;
    public static final int layout7f0c00d2 = 2131493074;
    public static final int layout7f0c0097 = 2131493015;
    public static final int layout7f0c00d4 = 2131493076;
    public static final int layout7f0c0098 = 2131493016;
    public static final int layout7f0c00d5 = 2131493077;
    /**
     * Read by RecyclerLayoutBinding.inflate; the layout needs a ConstraintLayout root with the
     * recyclerLayoutTitle and recyclerLayoutList ids.
     */
    public static final int recyclerLayout = 2131493017;
    public static final int layout7f0c00d6 = 2131493078;
    /**
     * Read by FrameLayoutBinding.inflate; the layout needs a ConstraintLayout root holding a
     * FrameLayout, a TextView and an ImageView under the frameLayout ids.
     */
    public static final int frameLayout = 2131493018;
    public static final int layout7f0c00d7 = 2131493079;
    public static final int layout7f0c009b = 2131493019;
    public static final int layout7f0c00d8 = 2131493080;
    public static final int layout7f0c009d = 2131493021;
    public static final int layout7f0c00d9 = 2131493081;
    public static final int layout7f0c009e = 2131493022;
    public static final int layout7f0c00da = 2131493082;
    public static final int layout7f0c009f = 2131493023;
    public static final int layout7f0c00db = 2131493083;
    public static final int layout7f0c00a0 = 2131493024;
    public static final int layout7f0c00dc = 2131493084;
    public static final int layout7f0c00a1 = 2131493025;
    public static final int layout7f0c00dd = 2131493085;
    public static final int layout7f0c00a2 = 2131493026;
    public static final int layout7f0c00de = 2131493086;
    public static final int layout7f0c00a3 = 2131493027;
    public static final int layout7f0c00df = 2131493087;
    public static final int layout7f0c00a4 = 2131493028;
    public static final int layout7f0c00e0 = 2131493088;
    public static final int layout7f0c00a5 = 2131493029;
    public static final int layout7f0c00e1 = 2131493089;
    public static final int layout7f0c00a6 = 2131493030;
    public static final int layout7f0c00e2 = 2131493090;
    public static final int layout7f0c00a7 = 2131493031;
    public static final int layout7f0c00e3 = 2131493091;
    public static final int layout7f0c00ab = 2131493035;
    public static final int layout7f0c00e4 = 2131493092;
    public static final int layout7f0c00ac = 2131493036;
    public static final int layout7f0c00e5 = 2131493093;
    public static final int layout7f0c00ad = 2131493037;
    public static final int layout7f0c00e6 = 2131493094;
    public static final int layout7f0c00ae = 2131493038;
    public static final int layout7f0c00e7 = 2131493095;
    public static final int layout7f0c0020 = 2131492896;
    public static final int layout7f0c00af = 2131493039;
    public static final int layout7f0c00e8 = 2131493096;
    /**
     * Read by ItemActionBinding.inflate; the root must be a LinearLayout, since the binding casts
     * it, and must hold the five itemAction ids.
     */
    public static final int itemActionLayout = 2131492963;
    public static final int layout7f0c00b1 = 2131493041;
    public static final int layout7f0c00e9 = 2131493097;
    public static final int layout7f0c0065 = 2131492965;
    public static final int layout7f0c00b2 = 2131493042;
    public static final int layout7f0c00ea = 2131493098;
    public static final int layout7f0c006a = 2131492970;
    /**
     * Read by BottomNavBinding.inflate; the root must be a ConstraintLayout containing a
     * BottomNavigationView with ViewIds.bottomNavigation.
     */
    public static final int bottomNavLayout = 2131493045;
    /**
     * Read by SearchFieldBinding.inflate; the root must be a LinearLayout holding the leading,
     * trailing and search icons, the progress bar and the EditText.
     */
    public static final int searchFieldLayout = 2131493099;
    public static final int layout7f0c006b = 2131492971;
    /**
     * Read by RecyclerListBinding.inflate, which expects the same view types as recyclerLayout but
     * under the recyclerList ids.
     */
    public static final int recyclerListLayout = 2131493046;
    public static final int layout7f0c00ec = 2131493100;
    public static final int layout7f0c0075 = 2131492981;
    public static final int layout7f0c00b7 = 2131493047;
    public static final int layout7f0c00ed = 2131493101;
    public static final int layout7f0c0076 = 2131492982;
    public static final int layout7f0c00b8 = 2131493048;
    public static final int layout7f0c00ee = 2131493102;
    public static final int layout7f0c0079 = 2131492985;
    public static final int layout7f0c00ba = 2131493050;
    public static final int layout7f0c00ef = 2131493103;
    public static final int layout7f0c007a = 2131492986;
    public static final int layout7f0c00bb = 2131493051;
    public static final int layout7f0c00f0 = 2131493104;
    public static final int layout7f0c007b = 2131492987;
    public static final int layout7f0c00bc = 2131493052;
    public static final int layout7f0c00f1 = 2131493105;
    public static final int layout7f0c007c = 2131492988;
    public static final int layout7f0c00bd = 2131493053;
    public static final int layout7f0c00f2 = 2131493106;
    public static final int layout7f0c007d = 2131492989;
    public static final int layout7f0c00be = 2131493054;
    public static final int layout7f0c00f3 = 2131493107;
    public static final int layout7f0c007e = 2131492990;
    public static final int layout7f0c00bf = 2131493055;
    public static final int layout7f0c0110 = 2131493136;
    public static final int layout7f0c007f = 2131492991;
    public static final int layout7f0c00c0 = 2131493056;
    public static final int layout7f0c012c = 2131493164;
    public static final int layout7f0c0080 = 2131492992;
    public static final int layout7f0c00c1 = 2131493057;
    public static final int layout7f0c012d = 2131493165;
    public static final int layout7f0c0081 = 2131492993;
    public static final int layout7f0c00c2 = 2131493058;
    public static final int layout7f0c012f = 2131493167;
    public static final int layout7f0c0082 = 2131492994;
    public static final int layout7f0c00c3 = 2131493059;
    public static final int layout7f0c0083 = 2131492995;
    public static final int layout7f0c00c4 = 2131493060;
    public static final int layout7f0c0084 = 2131492996;
    public static final int layout7f0c00c5 = 2131493061;
    public static final int layout7f0c0085 = 2131492997;
    public static final int layout7f0c00c6 = 2131493062;
    public static final int layout7f0c0086 = 2131492998;
    public static final int layout7f0c00c7 = 2131493063;
    public static final int layout7f0c0087 = 2131492999;
    public static final int layout7f0c00c8 = 2131493064;
    public static final int layout7f0c008b = 2131493003;
    public static final int layout7f0c00c9 = 2131493065;
    public static final int layout7f0c008c = 2131493004;
    public static final int layout7f0c00ca = 2131493066;
    public static final int layout7f0c008d = 2131493005;
    public static final int layout7f0c00cb = 2131493067;
    public static final int layout7f0c008f = 2131493007;
    public static final int layout7f0c00cc = 2131493068;
    /**
     * Layouts the code names but whose original number is not held: the linked R.layout ids.
     */
    public static final int actionButtons = R.layout.action_buttons;
    /**
     * These fields take whatever value R.layout holds for each resource, so they track the
     * resource build instead of a fixed number. Similar names can point to different resources:
     * action_button here is not actionButtons above, which reads R.layout.action_buttons.
     */
    public static final int action_button = R.layout.action_button;
    public static final int action_list = R.layout.action_list;
    /**
     * searchField reads R.layout.search_field and is distinct from the literal searchFieldLayout
     * that SearchFieldBinding inflates.
     */
    public static final int searchField = R.layout.search_field;
    public static final int action_page = R.layout.action_page;
    public static final int airportDialogLayout = R.layout.airport_dialog_layout;
    public static final int boardingPassDetails = R.layout.boarding_pass_details;
    public static final int calendar = R.layout.calendar;
    public static final int cardDetail = R.layout.card_detail;
    public static final int concessionPax = R.layout.concession_pax;
    public static final int counter_row = R.layout.counter_row;
    public static final int detailGrid = R.layout.detail_grid;
    public static final int detail_text = R.layout.detail_text;
    public static final int detailsPage = R.layout.details_page;
    /**
     * emptyList reads R.layout.empty_list_view while empty_list and empty_list2 below read their
     * own layouts, so these three are not interchangeable.
     */
    public static final int emptyList = R.layout.empty_list_view;
    public static final int empty_list = R.layout.empty_list;
    public static final int empty_list2 = R.layout.empty_list2;
    public static final int expiringMilesPage = R.layout.expiring_miles_page;
    /**
     * The field name drops the _titled suffix of the resource it reads.
     */
    public static final int field_selector = R.layout.field_selector_titled;
    public static final int form = R.layout.form;
    public static final int form_page = R.layout.form_page;
    public static final int form_page2 = R.layout.form_page2;
    /**
     * frameBadge reads R.layout.frame_badge and is separate from the literal frameLayout that
     * FrameLayoutBinding inflates.
     */
    public static final int frameBadge = R.layout.frame_badge;
    public static final int framedMessage = R.layout.framed_message;
    public static final int guideline = R.layout.guideline;
    public static final int header_page = R.layout.header_page;
    public static final int iconText = R.layout.icon_text;
    public static final int image = R.layout.image;
    /**
     * imageText reads R.layout.image_text_label, not R.layout.image_text, which image_text on the
     * next line reads.
     */
    public static final int imageText = R.layout.image_text_label;
    public static final int image_text = R.layout.image_text;
    public static final int launch_page = R.layout.launch_page;
    public static final int listOnly = R.layout.list_only;
    public static final int loading = R.layout.loading;
    public static final int message = R.layout.message;
    public static final int more_button = R.layout.more_button;
    public static final int multiIcon = R.layout.multi_icon;
    public static final int my_trips_card = R.layout.my_trips_card;
    public static final int paginatedPage = R.layout.paginated_page;
    public static final int progressImage = R.layout.progress_image;
    /**
     * Named differently from the resource it reads, R.layout.dhp_recent_card; search by resource
     * name when tracing its use.
     */
    public static final int recentSearchCard = R.layout.dhp_recent_card;
    /**
     * recyclerEmpty reads R.layout.recycler_empty; it is not the layout of either recycler
     * binding, which use the literals recyclerLayout and recyclerListLayout.
     */
    public static final int recyclerEmpty = R.layout.recycler_empty;
    public static final int recycler_text = R.layout.recycler_text;
    /**
     * roundedImage reads R.layout.rounded_image_frame, while rounded_image reads
     * R.layout.rounded_image.
     */
    public static final int roundedImage = R.layout.rounded_image_frame;
    public static final int rounded_image = R.layout.rounded_image;
    /**
     * searchForm reads R.layout.search_form and is separate from the literal searchFormLayout that
     * TimeTableBinding inflates.
     */
    public static final int searchForm = R.layout.search_form;
    public static final int sectionContainer = R.layout.section_container;
    public static final int simpleRow = R.layout.simple_row;
    public static final int single_image = R.layout.single_image;
    public static final int tabPage = R.layout.tab_page;
    public static final int tabSelector = R.layout.tab_selector;
    public static final int tab_pager = R.layout.tab_pager;
    public static final int tabbedPage = R.layout.tabbed_page;
    public static final int text_list = R.layout.text_list;
    public static final int three_image = R.layout.three_image;
    public static final int titleContent = R.layout.title_content;
    public static final int titleList = R.layout.title_list;
    public static final int toggle_info = R.layout.toggle_info;
}
