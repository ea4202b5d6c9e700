/*
 * Inflates a binding layout into this ConstraintLayout and copies five of its views into fields
 * with getters and setters: a title text, a subtitle text, an icon, a ToggleView switch and a
 * progress bar. The constructor fills every field before styling the title, so all getters return
 * non-null views once construction returns. The cached fields and the binding are independent of
 * each other: replacing the binding through setBinding leaves the fields pointing at the views
 * inflated first.
 */
package com.dalrotia.mdp.uiKitCommon.toggleinfoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.binding.LoadingBinding;
import com.dalrotia.mdp.uiKitCommon.toggleview.ToggleView;

import kotlin.jvm.internal.Intrinsics;

import app.core.style.ViewStyler;

public final class ToggleInfoView extends ConstraintLayout {
  /**
   * Assigned in the constructor; setBinding can replace it but does not update the view fields
   * below.
   */
  private LoadingBinding binding;
  private TextView toggleText;
  private ImageView infoImage;
  private ToggleView toggleSwitch;
  private TextView toggleText2;
  private ProgressBar progressBar;

  public ToggleInfoView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    Intrinsics.checkNotNullParameter(context, "context");
    // The third argument attaches the inflated views to this layout at once, so no separate
    // addView call is needed.
    LoadingBinding bind =
        LoadingBinding.inflate(LayoutInflater.from(context), this, true);
    Intrinsics.checkNotNullExpressionValue(bind, "LayoutMdpToggleInfoViewB…rom(context), this, true)");
    this.binding = bind;

    TextView text = bind.titleText;
    Intrinsics.checkNotNullExpressionValue(text, "binding.toggleText");
    setToggleText(text);

    TextView text2 = this.binding.subtitleText;
    Intrinsics.checkNotNullExpressionValue(text2, "binding.toggleText2");
    setToggleText2(text2);

    ImageView iconImage = this.binding.iconImage;
    Intrinsics.checkNotNullExpressionValue(iconImage, "binding.infoImage");
    setInfoImage(iconImage);

    ToggleView toggleView = this.binding.toggleView;
    Intrinsics.checkNotNullExpressionValue(toggleView, "binding.toggleSwitch");
    setToggleSwitch(toggleView);

    ProgressBar milesProgressBar = this.binding.progressBar;
    Intrinsics.checkNotNullExpressionValue(milesProgressBar, "binding.milesProgressBar");
    setProgressBar(milesProgressBar);

    // Must run after setToggleText, since it reads the title through getToggleText and would
    // otherwise pass a null view to the styler.
    applyTextStyle();
  }

  private void applyTextStyle() {
    // Only the title gets the named text style; the subtitle keeps whatever the layout defines.
    ViewStyler.applyTextStyle(getToggleText(), "searchHeading2", getContext());
  }


  public final LoadingBinding getBinding() {
    return this.binding;
  }

  public final ImageView getInfoImage() {
    return this.infoImage;
  }

  public final ProgressBar getProgressBar() {
    return this.progressBar;
  }

  public final ToggleView getToggleSwitch() {
    return this.toggleSwitch;
  }

  public final TextView getToggleText() {
    return this.toggleText;
  }

  public final TextView getToggleText2() {
    return this.toggleText2;
  }

  /**
   * Each setter rejects null through Intrinsics, which throws on a null argument, and only swaps
   * the stored reference; no view is added to or removed from the layout.
   */
  public final void setBinding(LoadingBinding loadingBinding) {
    Intrinsics.checkNotNullParameter(loadingBinding, "<set-?>");
    this.binding = loadingBinding;
  }

  public final void setInfoImage(ImageView imageView) {
    Intrinsics.checkNotNullParameter(imageView, "<set-?>");
    this.infoImage = imageView;
  }

  public final void setProgressBar(ProgressBar progressBar) {
    Intrinsics.checkNotNullParameter(progressBar, "<set-?>");
    this.progressBar = progressBar;
  }

  public final void setToggleSwitch(ToggleView toggleView) {
    Intrinsics.checkNotNullParameter(toggleView, "<set-?>");
    this.toggleSwitch = toggleView;
  }

  public final void setToggleText(TextView textView) {
    Intrinsics.checkNotNullParameter(textView, "<set-?>");
    this.toggleText = textView;
  }

  public final void setToggleText2(TextView textView) {
    Intrinsics.checkNotNullParameter(textView, "<set-?>");
    this.toggleText2 = textView;
  }
}
