/*
 * Shows a passenger's boarding passes as swipeable pages, with a route header and, when
 * configured, a check-in button. onCreateView reads the pass list from the fragment arguments and
 * inflates the binding. onViewCreated then turns each pass into a BoardingPassView, gives the
 * views to a BoardingPassPagerAdapter (reversed in right-to-left layouts), links the TabLayout,
 * builds the header and reports the screen to the optional listener and tracker. Screen brightness
 * stays at full while the screen is shown: savedScreenBrightness keeps the earlier value between
 * setMaxScreenBrightness and restoreScreenBrightness, which onStart and onStop call in turn.
 */
package com.dalrotia.mdp.boardingpasspage.boardingpassdetailspage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.client.mobile.data.model.boardingpass.PassengerBoardingPass;
import app.boardingpass.tracking.BoardingPassTracker;
import app.shared.base.callbacks.FragmentCallbacks;
import app.boardingpass.view.BoardingPassView;
import app.browser.BrowserUtilsKt;
import app.browser.StringExtKt;
import app.callbacks.prefs.PreferencesProvider;
import app.checkin.AppEnvironment;
import app.config.AppConfigHolder;
import app.core.style.ViewStyler;
import app.font.util.StyleUtils;
import app.navigation.ActivityNavigator;

import com.dalrotia.mdesmdp.navigation.UserProfileLoader;
import com.dalrotia.mdp.androidLibs.Colors;
import com.dalrotia.mdp.androidLibs.Strings;
import com.dalrotia.mdp.androidLibs.binding.BoardingPassDetailsBinding;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.bridavia.ebtlibrary.model.UpdatedEbtInfo;
import com.bridavia.ebtframework.EbtFramework;
import com.bridavia.ebtframework.ResultCallback;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import timber.log.Timber;

public final class BoardingPassDetailsFragment extends Fragment {

	/**
	 * Holds the EbtFramework client, which createBridaViaClient builds only on the first
	 * getBridaViaClient call, that is, on the first check-in tap.
	 */
	private final kotlin.Lazy bridaViaClientLazy;

	/**
	 * Receives the result list from the client set up in createBridaViaClient.
	 */
	static final class EbtInfoCallback implements ResultCallback {

		@Override
		public void onResult(List<UpdatedEbtInfo> updatedEbtInfoList) {
			// Updates are ignored.
		}
	}

	private EbtFramework createBridaViaClient() {
		String appUuid = AppConfigHolder.getValue("bridaViaAppUUID");
		EbtFramework.Companion companion = EbtFramework.Companion;
		FragmentActivity fragmentActivity = requireActivity();
		// The e-mail of the signed-in member's stored profile (UserProfileLoader keeps it as "emailId").
		String email = PreferencesProvider.getPreferences().getString("emailId", null);
		// The mask 16 makes Kotlin's default-argument helper use the default for the fifth
		// parameter, so the null passed there has no effect. requireActivity above throws if the
		// fragment is not attached when the client is first built.
		return EbtFramework.Companion.initialize$default(companion, fragmentActivity, appUuid, email, new EbtInfoCallback(), null, 16, null);
	}

	private BoardingPassPagerAdapter boardingPassAdapter;

	/**
	 * One view per entry of boardingPassDetailsViews, in the same order; only the adapter may
	 * receive a reversed copy.
	 */
	private List<BoardingPassView> boardingPasses;

	/**
	 * Parsed from the "boardingPassData" argument in onCreateView; both the header and the
	 * check-in id list read it.
	 */
	private ArrayList<PassengerBoardingPass> boardingPassDetailsViews;

	private ViewPager viewPager;

	private TabLayout tabLayout;

	private BoardingPassDetailsBinding binding;

	private AppCompatActivity safeActivity;

	/**
	 * Null means the brightness is not currently overridden; onStart checks this to decide whether
	 * to raise it.
	 */
	private Float savedScreenBrightness;

	private BoardingPassTracker tracker;

	private FragmentCallbacks boardingPassListener;

	/**
	 * newInstance sets the listeners but no arguments, so the caller must still supply the
	 * "boardingPassData" bundle before the view is created.
	 */
	public static final Factory FACTORY = new Factory();

	public BoardingPassDetailsFragment() {
		bridaViaClientLazy = kotlin.LazyKt.lazy(() -> createBridaViaClient());
	}


	private final EbtFramework getBridaViaClient() {
		return (EbtFramework) bridaViaClientLazy.getValue();
	}

	public static final class Factory {

		private Factory() {
		}

		public final BoardingPassDetailsFragment newInstance(FragmentCallbacks callbacks, BoardingPassTracker tracker) {
			BoardingPassDetailsFragment fragment = new BoardingPassDetailsFragment();
			fragment.setScreenListener(callbacks);
			fragment.setTrackingListener(tracker);

			return fragment;
		}
	}

	public final void setScreenListener(FragmentCallbacks listener) {
		this.boardingPassListener = listener;
	}

	public final void setTrackingListener(BoardingPassTracker trackerToSet) {
		this.tracker = trackerToSet;
	}

	private final BoardingPassDetailsBinding getBinding() {
		BoardingPassDetailsBinding boardingPassDetailsBinding = this.binding;
		// Throws NullPointerException before onCreateView has inflated the binding or after
		// onDestroyView has cleared it.
		Objects.requireNonNull(boardingPassDetailsBinding);

		return boardingPassDetailsBinding;
	}

	/**
	 * The tabLayout field must already be assigned, which onViewCreated does before calling this.
	 * The tabs show only when there is at least one pass.
	 */
	private final void setTabLayoutVisibility(List<BoardingPassView> list) {
		if (!list.isEmpty()) {
			View view2 = this.tabLayout;

			view2.setVisibility(View.VISIBLE);
		} else {
			View view3 = this.tabLayout;

			view3.setVisibility(View.GONE);
		}
	}

	// Saves the current screen brightness and raises it to the maximum.
	private final void setMaxScreenBrightness() {
		// The window is changed only when the host is an AppCompatActivity; otherwise the
		// brightness is left as it is and savedScreenBrightness stays null.
		FragmentActivity fragmentActivity = getActivity();

		AppCompatActivity activity = fragmentActivity instanceof AppCompatActivity ? (AppCompatActivity) fragmentActivity : null;
		if (activity != null) {
			Window window = activity.getWindow();
			savedScreenBrightness = window.getAttributes().screenBrightness;
			Window window1 = activity.getWindow();
			WindowManager.LayoutParams attrs = window1.getAttributes();
			// LayoutParams brightness runs from 0 to 1, so 1F is full brightness for this window
			// only.
			attrs.screenBrightness = 1F;
			Window window2 = activity.getWindow();
			window2.setAttributes(attrs);
		}
	}

	private final void setupPageHeader() {

		PageHeader pageHeader = getBinding().pageHeader;

		RelativeLayout pageHeaderLayout = pageHeader.getPageHeaderLayout();
		// safeActivity was set in onCreateView.
		AppCompatActivity activity = safeActivity;
		int color = Colors.pageHeaderBackground;
		pageHeaderLayout.setBackgroundColor(ContextCompat.getColor(activity, color));

		ArrayList<PassengerBoardingPass> arrayList = boardingPassDetailsViews;
		// The header uses only the first pass; with no passes it has no route. A null code shows
		// as "null".
		if (!arrayList.isEmpty()) {
			String originCode = String.valueOf(arrayList.get(0).getOriginCode());
			ArrayList<PassengerBoardingPass> arrayList2 = boardingPassDetailsViews;
			String destinationCode = String.valueOf(arrayList2.get(0).getDestinationCode());
			TextView pageHeaderText = pageHeader.getPageHeaderText();
			String fromToText = AppConfigHolder.getText("tx_merciapps_mbp_from_to");
			// The configured text acts as a template that receives the origin code and then the
			// destination code, in that order.
			CharSequence headerText = StringExtKt.formatValues(fromToText, kotlin.collections.CollectionsKt.listOf(new String[]{originCode, destinationCode}));
			pageHeaderText.setText(headerText);
		}
		ViewStyler.applyStyle(pageHeader.getPageHeaderText(), "headerText2", pageHeader.getContext());
		pageHeader.getPageHeaderIcon().setImageDrawable(ContextCompat.getDrawable(pageHeader.getContext(), Strings.backArrowIcon));
		pageHeader.getPageHeaderIcon().getDrawable().setTint(StyleUtils.getColor("tintBoardingPassBackArrow"));
		pageHeader.getPageHeaderIcon().setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// Hands the tap to the host activity's back handling, the same as the system back
				// button.
				ComponentActivity activity = BoardingPassDetailsFragment.this.getActivity();
				if (activity != null) {
					activity.onBackPressed();
				}
			}
		});
	}

	private final void restoreScreenBrightness() {
		Number savedBrightness = this.savedScreenBrightness;
		if (savedBrightness != null) {
			float storedBrightness = savedBrightness.floatValue();
			Activity activity = getActivity();
			Window window;
			// attributes is null when there is no activity or window; only then is the stored
			// value not written back.
			WindowManager.LayoutParams attributes = (activity == null || (window = activity.getWindow()) == null) ? null : window.getAttributes();
			if (attributes != null) {
				attributes.screenBrightness = storedBrightness;
			}
			Activity activity1 = getActivity();
			Window window1;
			if (activity1 != null && (window1 = activity1.getWindow()) != null) {
				window1.setAttributes(attributes);
			}
			// Clearing the value lets the next onStart raise the brightness again.
			this.savedScreenBrightness = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		Bundle bundle2 = getArguments();
		if (bundle2 != null) {
			// The list is read twice. The first read only feeds the debug log (its size, or
			// "null"). The second is the one that is kept, and requireNonNull throws if the
			// arguments exist but lack the list.
			ArrayList<PassengerBoardingPass> parcelableArrayList = bundle2.getParcelableArrayList("boardingPassData");
			ArrayList<PassengerBoardingPass> boardingPasses = null;
			Timber.d(String.valueOf(parcelableArrayList != null ? Integer.valueOf(parcelableArrayList.size()) : null));
			Bundle arguments = getArguments();
			if (arguments != null) {
				boardingPasses = arguments.getParcelableArrayList("boardingPassData");
			}
			Objects.requireNonNull(boardingPasses);
			this.boardingPassDetailsViews = boardingPasses;
		}

		FragmentActivity safeActivity = getActivity();
		if (safeActivity != null) {
			// The host must be an AppCompatActivity; any other FragmentActivity makes this cast
			// throw ClassCastException.
			this.safeActivity = (AppCompatActivity) safeActivity;
		}

		applyStatusBarColor();
		// attachToRoot is false because the fragment manager attaches the returned root view
		// itself.
		binding = BoardingPassDetailsBinding.inflate(layoutInflater, viewGroup, false);
		LinearLayout linearLayout = getBinding().getRoot();
		return linearLayout;
	}

	private final void applyStatusBarColor() {
		Context context = getContext();
		if (context != null) {
			BrowserUtilsKt.setStatusBarColor(context, this, Colors.statusBarColor);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the view references once the view is gone; the next getBinding call would throw
		// until onCreateView runs again.
		this.binding = null;
	}

	// Raises the brightness again when the screen comes back after onStop restored it.
	@Override
	public void onStart() {
		super.onStart();
		if (savedScreenBrightness == null) {
			// Fragment onStart runs after onViewCreated, which has already saved a value, so on
			// first display this is skipped and the brightness from before the screen stays saved.
			// After onStop has restored it and cleared the field, coming back raises it again.
			setMaxScreenBrightness();
		}
	}

	// Puts the saved screen brightness back.
	@Override
	public void onStop() {
		super.onStop();
		restoreScreenBrightness();
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		// When the app config asks for a redirect, no pages, header or check-in button are built.
		// Only the brightness change at the end still runs.
		if (AppConfigHolder.shouldRedirect()) {
			ActivityNavigator instance = ActivityNavigator.instance;
			AppCompatActivity activity = this.safeActivity;

			instance.redirect(activity);
		} else {
			ArrayList arrayList = new ArrayList();
			ArrayList arrayList2 = this.boardingPassDetailsViews;

			Iterator it = ((Iterable) arrayList2).iterator();
			while (true) {
				if (it.hasNext()) {
					PassengerBoardingPass boardingPassDetails = (PassengerBoardingPass) it.next();
					Context requireContext = requireContext();
					// The mask 4 leaves the third constructor parameter at its default, so the
					// null passed there is ignored.
					arrayList.add(new BoardingPassView(requireContext, boardingPassDetails, null, 4, null));
				} else {
					this.boardingPasses = arrayList;
					ViewPager viewPager2 = getBinding().viewPager;
					this.viewPager = viewPager2;
					this.boardingPassAdapter = new BoardingPassPagerAdapter(arrayList);
					// Mirrored layouts show the passes in reverse order.
					if (BrowserUtilsKt.isLayoutDirectionRTL(safeActivity)) {
						// Example: passes A, B, C become pages C, B, A; the setCurrentItem call
						// below then opens on index 2, which is A.
						List<BoardingPassView> reversedBoardingPasses = kotlin.collections.CollectionsKt.reversed(arrayList);
						this.boardingPassAdapter = new BoardingPassPagerAdapter(reversedBoardingPasses);
					}

					ViewPager viewPager = this.viewPager;

					BoardingPassPagerAdapter adapter = this.boardingPassAdapter;
					viewPager.setAdapter(adapter);
					ViewPager viewPager3 = this.viewPager;

					// With the limit equal to the page count, every page stays attached and
					// instantiateItem rarely runs again. With 3 passes, all 3 views remain in the
					// pager. ViewPager raises a limit below 1 to 1.
					viewPager3.setOffscreenPageLimit(arrayList.size());

					TabLayout tabLayout = getBinding().tabLayout;
					this.tabLayout = tabLayout;
					TabLayout tabLayout2 = this.tabLayout;
					ViewPager viewPager4 = this.viewPager;
					// true lets the tabs rebuild themselves whenever the adapter's data changes.
					tabLayout2.setupWithViewPager(viewPager4, true);

					// Mirrored layouts start on the last page and flip the tabs.
					if (BrowserUtilsKt.isLayoutDirectionRTL(safeActivity)) {
						viewPager = this.viewPager;

						viewPager.setCurrentItem(arrayList.size() - 1);
						tabLayout = this.tabLayout;

						// Rotating the strip by 180 degrees mirrors it so its order matches the
						// reversed pages.
						tabLayout.setRotation(180f);
					}
					if (StringExtKt.asBoolean(AppConfigHolder.getValue("enableBridaVia"))) {
						if (AppEnvironment.isLoggedIn()) {
							// Loads the stored profiles, from which createBridaViaClient later
							// reads the e-mail when the client is first built on a tap.
							UserProfileLoader.INSTANCE.loadUserProfiles();
						}
						// Collects the ids in pass order. Passes without an id are skipped, and
						// the button is still shown when none have one.
						ArrayList bridaViaNumbers = new ArrayList();
						Iterator it2 = this.boardingPassDetailsViews.iterator();

						while (true) {
							if (it2.hasNext()) {
								PassengerBoardingPass boardingPass = (PassengerBoardingPass) it2.next();
								String str = boardingPass.getBridaViaId();
								if (str != null) {
									bridaViaNumbers.add(str);
								}
							} else {
								Button button = getBinding().buttonBridaViaCheckIn;
								button.setVisibility(View.VISIBLE);
								Button bridaViaButton = getBinding().buttonBridaViaCheckIn;
								bridaViaButton.setText(AppConfigHolder.getText("tx_merci_text_bag_tag_check_in"));
								getBinding().buttonBridaViaCheckIn.setOnClickListener(new View.OnClickListener() {
									@Override
									public final void onClick(View view) {
										// Builds the client on first use, then checks in every
										// collected id. The mask 12 keeps the third and fourth
										// parameters at their defaults.
										EbtFramework.checkIn$default(getBridaViaClient(), bridaViaNumbers, false, null, null, 12, null);
									}
								});
								break;
							}
						}
					}

					List<BoardingPassView> boardingPassList = this.boardingPasses;
					setTabLayoutVisibility(boardingPassList);
					setupPageHeader();
					FragmentCallbacks fragmentCallbacks = this.boardingPassListener;
					if (fragmentCallbacks != null) {
						// The listener exists only when set through Factory or setScreenListener.
						fragmentCallbacks.onScreenShown("BOARDING_PASS_DETAILS");
					}
					Bundle boardingPassDetailsScreenArgs = getArguments();
					// Falls back to an empty source when the "SOURCE" argument is missing or is
					// not a String.
					String sourceVertical = "";
					if (boardingPassDetailsScreenArgs != null) {
						Object source = boardingPassDetailsScreenArgs.get("SOURCE");
						String sourceVerticalNullable = (String) (source instanceof String ? source : null);
						if (sourceVerticalNullable != null) {
							sourceVertical = sourceVerticalNullable;
						}
					}
					BoardingPassTracker trackerRef = this.tracker;
					if (trackerRef != null) {
						trackerRef.trackScreen(sourceVertical, "BOARDING_PASS_DETAILS");
					}
					break;
				}
			}

		}

		// Runs on both paths, including the redirect path. This is what saves the first brightness
		// value before onStart runs.
		setMaxScreenBrightness();
	}

}
