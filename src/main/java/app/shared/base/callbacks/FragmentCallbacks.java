package app.shared.base.callbacks;

/**
 * Host of the app's pages and dialogs (FlowNavigator, WebViewActivity, the search page for its
 * dialogs). A page reports its tag when it is created and again when its view is ready; the
 * other names below are the same two reports under the names some pages use.
 */
public interface FragmentCallbacks {
    default void onFragmentCreated(String tag) {
    }

    default void onFragmentViewCreated(String tag) {
    }

    default void onNavigate(String source, String destination) {
    }

    default void onPositiveClicked(String tag) {
    }

    default void onNegativeClicked(String tag) {
    }

    // Created: reported from onCreate / onActivityCreated.
    default void onScreenCreated(String tag) { onFragmentCreated(tag); }
    default void onDialogCreated(String tag) { onFragmentCreated(tag); }
    default void onDialogReady(String tag) { onFragmentCreated(tag); }
    default void trackShown(String tag) { onFragmentCreated(tag); }
    default void addFragment(String tag) { onFragmentCreated(tag); }
    default void setScreenName(String tag) { onFragmentCreated(tag); }
    default void onTagSelected(String tag) { onFragmentCreated(tag); }

    // View created: reported from onViewCreated.
    default void onScreenViewed(String tag) { onFragmentViewCreated(tag); }
    default void onScreenShown(String tag) { onFragmentViewCreated(tag); }
    default void onScreenDisplayed(String tag) { onFragmentViewCreated(tag); }
    default void onPageDisplayed(String tag) { onFragmentViewCreated(tag); }
    default void onSectionShown(String tag) { onFragmentViewCreated(tag); }
    default void onDialogViewCreated(String tag) { onFragmentViewCreated(tag); }
    default void onFragmentReady(String tag) { onFragmentViewCreated(tag); }
    default void markScreenShown(String tag) { onFragmentViewCreated(tag); }
    default void trackScreen(String tag) { onFragmentViewCreated(tag); }
    default void trackHidden(String tag) { onFragmentViewCreated(tag); }
    default void showFragment(String tag) { onFragmentViewCreated(tag); }
    default void setScreen(String tag) { onFragmentViewCreated(tag); }
    default void onTagCleared(String tag) { onFragmentViewCreated(tag); }
}
