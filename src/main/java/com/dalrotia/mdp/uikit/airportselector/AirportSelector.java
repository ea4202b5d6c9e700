/*
 * A compound view showing a departure and an arrival airport slot, with a switch icon that swaps
 * them. The constructor inflates the binding, copies its views into fields, styles them and sets
 * localized placeholder texts, then wires the switch and container clicks. A switch click starts a
 * container swap animation and an icon rotation. When the swap ends, onSwap exchanges the
 * departure and arrival field references, rebinds the container listeners and calls
 * onViewsSwapped, so the departure getters always return whichever views now sit in the departure
 * slot.
 */
package com.dalrotia.mdp.uikit.airportselector;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AnimationUtils;
import com.dalrotia.mdp.androidLibs.binding.AirportSelectorBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import app.config.AppConfigHolder;
import app.core.style.ViewStyler;
import app.cabin.ThemeColors;
import app.browser.DimenUtils;
import app.browser.ImageLoader;
import app.browser.StringExtKt;

public final class AirportSelector extends ConstraintLayout implements AirportSelectorContract {
  private AirportSelectorBinding binding;
  private boolean multiCityType;
  /**
   * Each callback receives this selector and the integer -1 from the container click handlers; a
   * null callback means the click does nothing.
   */
  private Function2<? super AirportSelectorContract, ? super Integer, Unit> onDepartureSelected;
  private Function2<? super AirportSelectorContract, ? super Integer, Unit> onArrivalSelected;
  /**
   * Called with no arguments after each completed swap, once the fields have been exchanged.
   */
  private Function0<Unit> onViewsSwapped;
  /**
   * These public fields can be written directly, bypassing the null checks in the setters; their
   * getters throw UninitializedPropertyAccessException while a field is still null.
   */
  public ConstraintLayout departureContainer;
  public TextView departureAirportCode;
  public TextView departureAirportCity;
  public ImageView departureAirportIcon;
  public View departureAirportDivider;
  public ImageView switchIcon;
  public ConstraintLayout arrivalContainer;
  public TextView arrivalAirportCode;
  public TextView arrivalAirportCity;
  public ImageView arrivalAirportIcon;
  public View arrivalAirportDivider;
  /**
   * When false, a switch click still swaps the containers but the icon does not rotate.
   */
  private boolean rotateSwapIcon = true;
  /**
   * Used by both the swap and the rotate animation, so setAnimationDuration changes both.
   */
  private long animationDuration = 500;
  /**
   * True while the switch icon rotation runs; onRotate clears it.
   */
  private boolean animating;
  /**
   * True from a switch click until onSwap runs, blocking overlapping swaps.
   */
  private boolean swapping;
  /**
   * Flips at the start of each swap, not at its end, and decides which drawable each icon view
   * gets on the next swap; false means the starting order.
   */
  private boolean swapStatus;

  public AirportSelector(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    Intrinsics.checkNotNullParameter(context, "context");
    AirportSelectorBinding bind = AirportSelectorBinding
        .inflate(LayoutInflater.from(context), this, true);
    Intrinsics.checkNotNullExpressionValue(bind, "LayoutAirportSelectorBin…rom(context), this, true)");
    this.binding = bind;
    ConstraintLayout constraintLayout = bind.departureContainer;
    Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.departureContainer");
    setDepartureContainer(constraintLayout);

    TextView textView = this.binding.depAirportCode;
    Intrinsics.checkNotNullExpressionValue(textView, "binding.depAirportCode");
    setDepartureAirportCode(textView);

    // Code and city texts each get a named text style first, then a localized label looked up by
    // key.
    ViewStyler.applyTextStyle(getDepartureAirportCode(), "searchHeading1", context);
    getDepartureAirportCode().setText(AppConfigHolder.LocalizedStrings.getText("tx_merciapps_departure"));
    TextView textView2 = this.binding.depAirportCity;
    Intrinsics.checkNotNullExpressionValue(textView2, "binding.depAirportCity");
    setDepartureAirportCity(textView2);

    ViewStyler.applyTextStyle(getDepartureAirportCity(), "searchContent1", context);
    getDepartureAirportCity().setText(AppConfigHolder.LocalizedStrings.getText("tx_merciapps_select"));
    ImageView imageView = this.binding.depAirportIcon;
    Intrinsics.checkNotNullExpressionValue(imageView, "binding.depAirportIcon");
    setDepartureAirportIcon(imageView);

    View view = this.binding.depAirportDivider;
    Intrinsics.checkNotNullExpressionValue(view, "binding.depAirportDivider");
    setDepartureAirportDivider(view);

    getDepartureAirportDivider().setBackgroundColor(ThemeColors.getColor("divider2"));
    ImageView imageView2 = this.binding.airportSwitch;
    Intrinsics.checkNotNullExpressionValue(imageView2, "binding.airportSwitch");
    setSwitchIcon(imageView2);

    ConstraintLayout constraintLayout2 = this.binding.arrivalContainer;
    Intrinsics.checkNotNullExpressionValue(constraintLayout2, "binding.arrivalContainer");
    setArrivalContainer(constraintLayout2);

    TextView textView3 = this.binding.arrAirportCode;
    Intrinsics.checkNotNullExpressionValue(textView3, "binding.arrAirportCode");
    setArrivalAirportCode(textView3);

    ViewStyler.applyTextStyle(getArrivalAirportCode(), "searchHeading1", context);
    getArrivalAirportCode().setText(AppConfigHolder.LocalizedStrings.getText("tx_merciapps_return"));
    TextView textView4 = this.binding.arrAirportCity;
    Intrinsics.checkNotNullExpressionValue(textView4, "binding.arrAirportCity");
    setArrivalAirportCity(textView4);

    ViewStyler.applyTextStyle(getArrivalAirportCity(), "searchContent1", context);
    getArrivalAirportCity().setText(AppConfigHolder.LocalizedStrings.getText("tx_merciapps_select"));
    ImageView imageView3 = this.binding.arrAirportIcon;
    Intrinsics.checkNotNullExpressionValue(imageView3, "binding.arrAirportIcon");
    setArrivalAirportIcon(imageView3);

    View view2 = this.binding.arrAirportDivider;
    Intrinsics.checkNotNullExpressionValue(view2, "binding.arrAirportDivider");
    setArrivalAirportDivider(view2);

    getArrivalAirportDivider().setBackgroundColor(ThemeColors.getColor("divider2"));
    // Set once: the switch view never moves between fields, so unlike the container listeners it
    // needs no rebinding.
    getSwitchIcon().setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        onSwitchClicked();
      }
    });
    // With a route restriction the airports cannot be swapped, so the switch is hidden.
    if (StringExtKt.asBoolean(AppConfigHolder.LocalizedStrings.getSetting("routeRestriction"))) {
      getSwitchIcon().setVisibility(View.GONE);
      // Sets the departure divider width to zero pixels; the arrival divider is left unchanged.
      getDepartureAirportDivider().getLayoutParams().width = (int) DimenUtils.dpToPx(0);
    }
    // Must follow the container setters above, since it reads both containers through getters that
    // throw while they are null.
    setupClickListeners();
    applyIconStyles();
  }
  public boolean getRotateSwapIcon() {
    return this.rotateSwapIcon;
  }

  public boolean getSwapStatus() {
    return this.swapStatus;
  }

  /**
   * The cast narrows the stored wildcard type to the exact parameter types that the click handlers
   * call it with.
   */
  public Function2<AirportSelectorContract, Integer, Unit> getOnDepartureSelected() {
    return (Function2<AirportSelectorContract, Integer, Unit>) this.onDepartureSelected;
  }

  public Function2<AirportSelectorContract, Integer, Unit> getOnArrivalSelected() {
    return (Function2<AirportSelectorContract, Integer, Unit>) this.onArrivalSelected;
  }

  public Function0<Unit> getOnViewsSwapped() {
    return this.onViewsSwapped;
  }

  /**
   * Like the other view getters, throws when the field has not been set instead of returning null.
   */
  @Override
  public TextView getDepartureAirportCode() {
    TextView textView = this.departureAirportCode;
    if (textView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("departureAirportCode");
    }
    return textView;
  }

  @Override
  public TextView getDepartureAirportCity() {
    TextView textView = this.departureAirportCity;
    if (textView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("departureAirportCity");
    }
    return textView;
  }

  @Override
  public TextView getArrivalAirportCode() {
    TextView textView = this.arrivalAirportCode;
    if (textView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("arrivalAirportCode");
    }
    return textView;
  }

  @Override
  public TextView getArrivalAirportCity() {
    TextView textView = this.arrivalAirportCity;
    if (textView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("arrivalAirportCity");
    }
    return textView;
  }

  public ImageView getArrivalAirportIcon() {
    ImageView imageView = this.arrivalAirportIcon;
    if (imageView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("arrivalAirportIcon");
    }
    return imageView;
  }

  @Override
  public ConstraintLayout getArrivalContainer() {
    ConstraintLayout constraintLayout = this.arrivalContainer;
    if (constraintLayout == null) {
      Intrinsics.throwUninitializedPropertyAccessException("arrivalContainer");
    }
    return constraintLayout;
  }

  public final AirportSelectorBinding getBinding() {
    return this.binding;
  }
  public final long getAnimationDuration() {
    return this.animationDuration;
  }

  public ConstraintLayout getDepartureContainer() {
    ConstraintLayout constraintLayout = this.departureContainer;
    if (constraintLayout == null) {
      Intrinsics.throwUninitializedPropertyAccessException("departureContainer");
    }
    return constraintLayout;
  }

  public ImageView getDepartureAirportIcon() {
    ImageView imageView = this.departureAirportIcon;
    if (imageView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("departureAirportIcon");
    }
    return imageView;
  }

  @Override
  public ImageView getSwitchIcon() {
    ImageView imageView = this.switchIcon;
    if (imageView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("switchIcon");
    }
    return imageView;
  }

  /**
   * Setting this from outside changes which drawables the next swap gives the icons and the
   * argument order passed to the swap animation.
   */
  public void setSwapStatus(boolean swapStatus) {
    this.swapStatus = swapStatus;
  }

  public void setArrivalAirportCity(TextView textView) {
    Intrinsics.checkNotNullParameter(textView, "<set-?>");
    this.arrivalAirportCity = textView;
  }

  public void setArrivalAirportCode(TextView textView) {
    Intrinsics.checkNotNullParameter(textView, "<set-?>");
    this.arrivalAirportCode = textView;
  }

  public View getArrivalAirportDivider() {
    View view = this.arrivalAirportDivider;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("arrivalAirportDivider");
    }
    return view;
  }

  public void setArrivalAirportDivider(View view) {
    Intrinsics.checkNotNullParameter(view, "<set-?>");
    this.arrivalAirportDivider = view;
  }

  public void setArrivalAirportIcon(ImageView imageView) {
    Intrinsics.checkNotNullParameter(imageView, "<set-?>");
    this.arrivalAirportIcon = imageView;
  }

  public void setArrivalContainer(ConstraintLayout constraintLayout) {
    Intrinsics.checkNotNullParameter(constraintLayout, "<set-?>");
    this.arrivalContainer = constraintLayout;
  }

  public final void setBinding(AirportSelectorBinding airportSelectorBinding) {
    Intrinsics.checkNotNullParameter(airportSelectorBinding, "<set-?>");
    this.binding = airportSelectorBinding;
  }
  @Override
  public boolean isMultiCityType() {
    return this.multiCityType;
  }

  public final void setAnimationDuration(long duration) {
    this.animationDuration = duration;
  }

  public void setDepartureAirportCity(TextView textView) {
    Intrinsics.checkNotNullParameter(textView, "<set-?>");
    this.departureAirportCity = textView;
  }

  public void setDepartureAirportCode(TextView textView) {
    Intrinsics.checkNotNullParameter(textView, "<set-?>");
    this.departureAirportCode = textView;
  }

  public View getDepartureAirportDivider() {
    View view = this.departureAirportDivider;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("departureAirportDivider");
    }
    return view;
  }

  public void setDepartureAirportDivider(View view) {
    Intrinsics.checkNotNullParameter(view, "<set-?>");
    this.departureAirportDivider = view;
  }

  public void setDepartureAirportIcon(ImageView imageView) {
    Intrinsics.checkNotNullParameter(imageView, "<set-?>");
    this.departureAirportIcon = imageView;
  }

  public void setDepartureContainer(ConstraintLayout constraintLayout) {
    Intrinsics.checkNotNullParameter(constraintLayout, "<set-?>");
    this.departureContainer = constraintLayout;
  }

  public void setMultiCityType(boolean multiCityType) {
    this.multiCityType = multiCityType;
  }

  @Override
  public void setOnArrivalSelected(Function2<? super AirportSelectorContract, ? super Integer, Unit> listener) {
    this.onArrivalSelected = listener;
  }

  @Override
  public void setOnDepartureSelected(Function2<? super AirportSelectorContract, ? super Integer, Unit> listener) {
    this.onDepartureSelected = listener;
  }

  @Override
  public void setOnViewsSwapped(Function0<Unit> listener) {
    this.onViewsSwapped = listener;
  }
  public void setRotateSwapIcon(boolean rotateSwapIcon) {
    this.rotateSwapIcon = rotateSwapIcon;
  }

  public void setSwitchIcon(ImageView imageView) {
    Intrinsics.checkNotNullParameter(imageView, "<set-?>");
    this.switchIcon = imageView;
  }
  /**
   * Themes both airport icon views; the switch icon is not themed here.
   */
  private void applyIconStyles() {
    ImageView departureAirportIcon = getDepartureAirportIcon();
    Context context = getContext();
    Intrinsics.checkNotNullExpressionValue(context, "context");
    ImageLoader.applyTheme(departureAirportIcon, context);
    ImageView arrivalAirportIcon = getArrivalAirportIcon();
    Context context2 = getContext();
    Intrinsics.checkNotNullExpressionValue(context2, "context");
    ImageLoader.applyTheme(arrivalAirportIcon, context2);
  }

  // Swaps the icons and animates the two containers into each other's place.
  private void animateSwap() {
    // Both drawables are looked up by name again on every swap.
    Context context = getContext();
    Intrinsics.checkNotNullExpressionValue(context, "context");
    Drawable drawableFromName = StringExtKt.getDrawable("img_departure", context);
    Context context2 = getContext();
    Intrinsics.checkNotNullExpressionValue(context2, "context");
    Drawable drawableFromName2 = StringExtKt.getDrawable("img_arrival", context2);

    // Traced from the start: swapStatus is false, so the else branch gives the departure icon the
    // arrival drawable and calls swap(original departure, original arrival). onSwap then exchanges
    // the fields. On the next click swapStatus is true, the icons get their own drawables back,
    // and swap(getArrivalContainer, getDepartureContainer) again passes the original departure
    // container first.
    if (getSwapStatus()) {
      getDepartureAirportIcon().setImageDrawable(drawableFromName);
      getArrivalAirportIcon().setImageDrawable(drawableFromName2);
      AnimationUtils.swap(getArrivalContainer(), getDepartureContainer(), this.animationDuration, () -> {
        onSwap();
        return Unit.INSTANCE;
      });
    } else {
      getDepartureAirportIcon().setImageDrawable(drawableFromName2);
      getArrivalAirportIcon().setImageDrawable(drawableFromName);
      AnimationUtils.swap(getDepartureContainer(), getArrivalContainer(), this.animationDuration, () -> {
        onSwap();
        return Unit.INSTANCE;
      });
    }
    // Flipped right after the animation starts, while the container fields change only when it
    // ends; the swapping flag keeps a second click out of that window.
    setSwapStatus(!getSwapStatus());
  }

  // Rotates the switch icon; further rotations are ignored until the current one ends.
  private void animating() {
    // Returning here keeps a new rotation from starting on top of one still running.
    if (animating) {
      return;
    }
    if (getRotateSwapIcon()) {
      // Set only when a rotation actually starts, so with rotateSwapIcon false the flag stays
      // false.
      animating = true;
      AnimationUtils.rotate(getSwitchIcon(), 180.0f, this.animationDuration, () -> {
        onRotate();
        return Unit.INSTANCE;
      });
    }
  }

  private void onRotate() {
    animating = false;
  }

  /**
   * The swap starts before the rotation. A click while a swap is in progress is ignored, until
   * onSwap has exchanged the fields.
   */
  private void onSwitchClicked() {
    // Clicks during a swap are dropped, not queued.
    if (swapping) {
      return;
    }
    swapping = true;
    animateSwap();
    animating();
  }

  private void onSwap() {
    // Lets onSwitchClicked accept the next click.
    swapping = false;
    // Container, city and code references are exchanged in pairs. The icons keep their fields
    // because animateSwap already changed their drawables, and the dividers are not exchanged.
    ConstraintLayout arrivalContainer = getArrivalContainer();
    setArrivalContainer(getDepartureContainer());
    Unit unit = Unit.INSTANCE;
    setDepartureContainer(arrivalContainer);
    TextView arrivalAirportCity = getArrivalAirportCity();
    setArrivalAirportCity(getDepartureAirportCity());
    setDepartureAirportCity(arrivalAirportCity);
    TextView arrivalAirportCode = getArrivalAirportCode();
    setArrivalAirportCode(getDepartureAirportCode());
    setDepartureAirportCode(arrivalAirportCode);
    // Rebinding is needed because each listener was attached to a container by role; after the
    // exchange, the container now held as departure must fire the departure callback.
    // setOnClickListener replaces the old listener, so listeners do not pile up.
    setupClickListeners();
    Function0<Unit> onViewsSwapped = getOnViewsSwapped();
    if (onViewsSwapped != null) {
      Unit result = onViewsSwapped.invoke();
    }
  }
  private void setupClickListeners() {
    // Both handlers read the callback at click time, so a callback set after this call still takes
    // effect, and both pass -1 as the integer argument.
    getDepartureContainer().setOnClickListener(
       new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
           Function2<AirportSelectorContract, Integer, Unit> onDepartureSelected = 
               AirportSelector.this.getOnDepartureSelected();
           if (onDepartureSelected != null) {
             Unit result = onDepartureSelected.invoke(AirportSelector.this, -1);
           }
         }
       });
    getArrivalContainer().setOnClickListener(
       new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
           Function2<AirportSelectorContract, Integer, Unit> onArrivalSelected = AirportSelector.this.getOnArrivalSelected();
           if (onArrivalSelected != null) {
             Unit result = onArrivalSelected.invoke(AirportSelector.this, -1);
           }
         }
       });
  }
}
