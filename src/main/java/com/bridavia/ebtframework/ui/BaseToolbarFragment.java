/*
 * Base fragment for the framework's screens that sets up a toolbar or button bar, a profile popup,
 * back-press handling, permission and device checks, and a text loading animation. Subclasses call
 * setupToolbar, directly or through setupToolbar$default, once their views exist. It binds the
 * buttons to the activity's back press, to an EligibilityCallback activity and to the popup, then
 * builds the popup. onCreate takes the Bluetooth, location and permission helpers from the
 * framework for hasRequiredPermissions to use. One Handler drives the animation and is cleared in
 * onDestroyView, and the back callback registered in onStart closes the popup before back
 * navigation continues.
 */
package com.bridavia.ebtframework.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bridavia.ebtframework.EbtFramework;
import com.bridavia.ebtframework.FrameworkStrings;
import com.bridavia.ebtframework.NavigationIds;
import com.bridavia.ebtframework.ScreenEventListener;
import com.bridavia.ebtframework.core.FrameworkAccess;
import com.bridavia.ebtframework.databinding.PopupProfileBinding;
import com.bridavia.ebtframework.databinding.ButtonBarBinding;
import com.bridavia.ebtframework.databinding.ToolbarBinding;
import com.bridavia.ebtframework.helpers.device.LocationHelper;
import com.bridavia.ebtframework.helpers.device.PermissionHelper;
import com.bridavia.ebtframework.model.EligibilityCallback;
import com.bridavia.ebtframework.model.FlowType;
import com.bridavia.ebtframework.model.analytics.ActionEvent;

import java.util.HashMap;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;

public abstract class BaseToolbarFragment extends Fragment {

  /**
   * Rebuilt by each setupToolbar or setupEbtToolbar call; the back callback and the help button
   * read it, so one of those must run before either can fire.
   */
  private PopupWindow popupWindow;
  private com.bridavia.ebtframework.helpers.device.BluetoothHelper bluetoothHelper;
  protected com.bridavia.ebtframework.helpers.device.LocationHelper locationHelper;
  protected com.bridavia.ebtframework.helpers.device.PermissionHelper permissionHelper;
  private com.bridavia.ebtframework.databinding.ToolbarBinding toolbarBinding;
  private com.bridavia.ebtframework.databinding.ButtonBarBinding toolbarEbtBinding;

  private HashMap cachedViews;

  /**
   * Only startLoadingAnimation posts to this handler, so clearing all of its messages stops just
   * that animation.
   */
  private final Handler handler = new Handler();

  /**
   * Registered in onStart with this fragment as lifecycle owner, so it only receives back presses while
   * the fragment is at least started.
   */
  private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
    @Override
    public void handleOnBackPressed() {
      // Handle the back button event
      if (popupWindow.isShowing()) {
        popupWindow.dismiss();
      } else {
        // Disabling first stops activity.onBackPressed from dispatching back into this callback;
        // nothing here re-enables it, so later back presses skip it.
        setEnabled(false);
        final FragmentActivity activity = getActivity();
        if (activity != null) {
          activity.onBackPressed();
        }
      }
    }
  };

  // Bits of mask mark the arguments that take their default value.
  public static void setupToolbar$default(BaseToolbarFragment fragment, ToolbarBinding binding, boolean showProfile,
      boolean showClose, boolean showBack, Integer titleRes, int mask, Object marker) {
    // A non-null marker signals a super call with default arguments, which this helper rejects.
    if (marker != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setupToolbar");
    }
    // Each mask bit swaps in one default: 2 gives showProfile false, 4 gives showClose true, 8
    // gives showBack false and 0x10 gives titleRes null; for example mask 0x1A hides the profile
    // and back buttons and the title but keeps the given showClose.
    fragment.setupToolbar(binding, (mask & 2) != 0 ? false : showProfile, (mask & 4) != 0 ? true : showClose,
        (mask & 8) != 0 ? false : showBack, (mask & 0x10) != 0 ? null : titleRes);
  }

  private void showProfilePopup() {
      popupWindow.showAsDropDown(toolbarBinding.helpButton);
  }

  private void setupPopupWindow() {

    final PopupProfileBinding items = PopupProfileBinding.inflate(LayoutInflater.from(requireContext()));
    // The label is read once, so the popup shows the flow type current when it was built.
    items.setText(FrameworkAccess.getFramework().getFlowType().getLabel());
    popupWindow = new PopupWindow(items.getRoot(),
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // An outside-touchable popup is dismissed by a touch outside it.
    popupWindow.setOutsideTouchable(true);

    items.getRoot().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A tap anywhere on the popup opens the register flow, reports PROFILE_CHANGE_EMAIL if a
        // listener is set, then closes the popup.
        androidx.navigation.fragment.NavHostFragment.findNavController(BaseToolbarFragment.this).navigate(NavigationIds.REGISTER_EBT_FLOW);
        ScreenEventListener listener = EbtFramework.Companion.getInstance().getListener();
        if (listener != null) {
          ScreenEventListener.ListenerDefaults.onAction$default(listener, ActionEvent.PROFILE_CHANGE_EMAIL, null, 2, null);
        }

        popupWindow.dismiss();
      }
    });
  }

  /**
   * Keeps the binding for later use by setupEbtToolbar and showProfilePopup, wires the three
   * buttons, sets their visibility from the flags, and finally builds a new popup.
   */
  protected final void setupToolbar(final ToolbarBinding binding, boolean showProfile, boolean showClose, boolean showBack, Integer titleRes) {
    
    toolbarBinding = binding;

    binding.navigationButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
          activity.onBackPressed();
        }
      }
    });

    binding.actionButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {

        FragmentActivity activity = getActivity();
        // Only an activity that implements EligibilityCallback is told; any other activity, or
        // none, leaves the click with no effect.
        if (!(activity instanceof EligibilityCallback)) {
          activity = null;
        }

        EligibilityCallback eligibilityActivity = (EligibilityCallback) activity;
        if (eligibilityActivity != null) {
          eligibilityActivity.onEligible();
        }
      }
    });

    binding.helpButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        showProfilePopup();
        ScreenEventListener listener = EbtFramework.Companion.getInstance().getListener();
        if (listener != null) {
          ScreenEventListener.ListenerDefaults.onAction$default(listener, ActionEvent.PROFILE_OPEN, null, 2, null);
        }
      }
    });
    
    ImageButton imageButton = binding.navigationButton;
    imageButton.setVisibility((showBack) ? View.VISIBLE : View.GONE);


    imageButton = binding.actionButton;
    imageButton.setVisibility((showClose) ? View.VISIBLE : View.GONE);

    imageButton = binding.helpButton;
    imageButton.setVisibility((showProfile) ? View.VISIBLE : View.GONE);

    // With no title resource the title view is hidden instead of left empty.
    if (titleRes != null) {
      binding.titleText.setText(titleRes);
    } else {
      TextView textView = binding.titleText;
      textView.setVisibility(View.GONE);
    }

    setupPopupWindow();
  }

  protected final void setupEbtToolbar(ButtonBarBinding binding, boolean showClose, boolean showBack) {
    toolbarEbtBinding = binding;

    binding.leftButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
          activity.onBackPressed();
        }
      }
    });

    binding.rightButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {

        FragmentActivity activity = getActivity();
        if (!(activity instanceof EligibilityCallback)) {
          activity = null;
        }

        EligibilityCallback eligibilityActivity = (EligibilityCallback) activity;
        if (eligibilityActivity != null) {
          eligibilityActivity.onEligible();
        }
      }
    });

    ImageButton imageButton = binding.leftButton;
    imageButton.setVisibility((showBack) ? View.VISIBLE : View.GONE);

    imageButton = binding.rightButton;
    imageButton.setVisibility((showClose) ? View.VISIBLE : View.GONE);

    // When both bar buttons show, the action button of the binding kept by setupToolbar is hidden,
    // so setupToolbar must have run before this call.
    if (showClose && showBack) {
      imageButton = toolbarBinding.actionButton;
      imageButton.setVisibility(View.GONE);
    }

    setupPopupWindow();
  }

  public final void showWirelessSettingsDialog() {

    new AlertDialog.Builder(this.requireContext()).setTitle(FrameworkStrings.WIRELESS_TITLE).setMessage(FrameworkStrings.WIRELESS_MESSAGE).setPositiveButton(FrameworkStrings.WIRELESS_SETTINGS_BUTTON, new DialogInterface.OnClickListener() {
      public final void onClick(DialogInterface dialog, int which) {
        // Opens the system wireless settings screen by its intent action, then closes the dialog.
        BaseToolbarFragment.this.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
        dialog.dismiss();
      }
    }).setNegativeButton(FrameworkStrings.WIRELESS_CANCEL_BUTTON, (DialogInterface.OnClickListener) DismissListener.DISMISS).create().show();
  }

  /**
   * Checks run in a fixed order (permissions, scan permission, location, Bluetooth), and only the
   * first failure navigates to its matching screen and returns false; the helpers exist only after
   * onCreate.
   */
  protected final boolean hasRequiredPermissions() {
    if (!permissionHelper.hasPermissions()) {
  
      androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(NavigationIds.PERMISSIONS_REQUIRED);
      return false;
    } else {
      // The scan permission check applies only on API 31 (Android 12) and above.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          if (!permissionHelper.hasScanPermission()) {
              
            androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(NavigationIds.PERMISSIONS_REQUIRED);
            return false;
          }
      }

      if (!locationHelper.isEnabled()) {
     
        androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(NavigationIds.LOCATION_DISABLED);
        return false;
      } else if (!bluetoothHelper.isEnabled(getContext())) {
        
        androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(NavigationIds.BLUETOOTH_DISABLED);
        return false;
      }

      return true;
    }
  }

  /**
   * Maps each flow type to its navigation destination; any other constant throws
   * NoWhenBranchMatchedException.
   */
  protected final int getNavigationId(FlowType flowState) {
    switch (flowState) {
      case BOARDING_PASSES_FLOW:
        return NavigationIds.BOARDING_PASSES_FLOW;
      case CHECK_IN_FLOW:
        return NavigationIds.CHECK_IN_FLOW;
      case REGISTER_EBT_FLOW:
        return NavigationIds.REGISTER_EBT_FLOW;
      default:
        throw new NoWhenBranchMatchedException();
    }
  }

  protected final LocationHelper getLocationHelper() {
    return locationHelper;
  }

  protected final PermissionHelper getPermissionHelper() {
    return permissionHelper;
  }

  @SuppressLint("SetTextI18n")
  public final void startLoadingAnimation(TextView textView, String text) {

    // Clearing the handler first means that only one animation runs, even if the call is repeated
    // on another view.
    stopLoadingAnimation(); // Stop previous animation, if any

    // Start new animation
    textView.setText(text + StringsKt.repeat(" ", 3));

    Runnable runnable = new Runnable() {
      private int dotCount = 1;

      @Override
      public void run() {
        // The dots and spaces always total three characters, so the text keeps its width:
        // "Loading" cycles through "Loading.  ", "Loading.. ", "Loading..." and back.
        textView.setText(text + StringsKt.repeat(".", dotCount) + StringsKt.repeat(" ", 3 - dotCount));
        dotCount++;
        if (dotCount > 3) {
          dotCount = 1;
        }

        // Re-posting itself every 800 ms keeps the cycle going until stopLoadingAnimation clears
        // the handler.
        handler.postDelayed(this, 800L);
      }
    };

    // The first frame is posted at once, replacing the space-padded text set above.
    handler.post(runnable);
  }

  public final void stopLoadingAnimation() {
    // A null token removes every pending callback and message on this handler.
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bluetoothHelper = FrameworkAccess.getFramework().getBluetoothHelper();
    locationHelper = FrameworkAccess.getFramework().getLocationHelper();
    permissionHelper = FrameworkAccess.getFramework().getPermissionHelper();
  }

  @Override
  public void onStart() {
    super.onStart();

    ComponentActivity activity = requireActivity();

        // Removing before adding keeps a fragment that is started again from holding the callback
        // twice.
        backPressedCallback.remove();
        activity.getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Stops the animation so it no longer updates a text view whose view hierarchy is gone.
    stopLoadingAnimation();
    clearCachedViews();
  }

  public void clearCachedViews() {
    HashMap map = this.cachedViews;
    if (map != null) {
      map.clear();
    }
  }

}
