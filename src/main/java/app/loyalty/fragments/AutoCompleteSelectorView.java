/*
 * A view that inflates its selector layout straight into itself, copies each bound child view from
 * the binding into a public field, then styles those children. The constructor must fill every
 * field through its setter before applyStyles runs, because applyStyles reads the fields back
 * through the getters. The styling sets title and value text styles, hides the icon frame, sets
 * the arrow image and gives the container a bordered button background. Outside code reaches the
 * children through the getters and setters or the binding.
 */
package app.loyalty.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.Strings;
import com.dalrotia.mdp.androidLibs.binding.AutoCompleteSelectorBinding;
import com.dalrotia.mdp.drawable.shapes.ButtonBackground;
import app.core.style.ViewStyler;

import org.jetbrains.annotations.NotNull;

public final class AutoCompleteSelectorView extends ConstraintLayout {

  public ConstraintLayout autoCompleteSelectorContainer;
  public TextView autoCompleteLabel;
  public TextView autoCompleteValue;
  public FrameLayout iconFrame1;
  public ImageView autoCompleteImage;
  public ImageView autoCompleteArrow;
  private AutoCompleteSelectorBinding binding;

  public AutoCompleteSelectorView(@NotNull Context context) {
    super(context);
    // Passing this as parent with attachToParent true makes the inflated layout a child of this
    // view, so nothing else has to add it.
    AutoCompleteSelectorBinding inflate = AutoCompleteSelectorBinding.inflate(
        LayoutInflater.from(context), this, true);
    this.binding = inflate;
    ConstraintLayout constraintLayout = this.binding.autoCompleteSelectorContainer;
    setAutoCompleteSelectorContainer(constraintLayout);
    TextView textView = this.binding.autoCompleteLabel;
    setAutoCompleteLabel(textView);
    // The value field holds the binding's autoCompleteView, so the view that getAutoCompleteValue
    // returns comes from that binding member.
    TextView textView2 = this.binding.autoCompleteView;
    setAutoCompleteValue(textView2);
    FrameLayout frameLayout = this.binding.iconFrame1;
    setIconFrame1(frameLayout);
    ImageView imageView = this.binding.autoCompleteImage;
    setAutoCompleteImage(imageView);
    ImageView imageView2 = this.binding.autoCompleteArrow;
    setAutoCompleteArrow(imageView2);
    // Styling runs last because it reads the fields through the getters. Calling it before the
    // setters would dereference null fields.
    applyStyles();
  }

  private final void applyStyles() {

    ViewStyler.applyStyle(getAutoCompleteLabel(), "inputTextTitle", getContext());
    ViewStyler.applyStyle(getAutoCompleteValue(), "inputText", getContext());
    // INVISIBLE hides the icon frame but keeps its space in the layout, unlike GONE.
    getIconFrame1().setVisibility(View.INVISIBLE);
    getAutoCompleteArrow().setImageResource(Strings.arrowIcon);
    // Mask 48 leaves the fifth and sixth arguments at their defaults.
    getAutoCompleteSelectorContainer().setBackground(new ButtonBackground("widgetBorder", 1, "widgetBg", "widgetBorderShadow", null, 0.0f, 48, null));
  }

  @NotNull
  public final AutoCompleteSelectorBinding getBinding() {
    // Returns the binding made in the constructor unless setBinding has replaced it.
    return this.binding;
  }

  @NotNull
  public ImageView getAutoCompleteImage() {
    ImageView imageView = this.autoCompleteImage;
    return imageView;
  }

  public void setAutoCompleteImage(@NotNull ImageView imageView) {
    this.autoCompleteImage = imageView;
  }

  @NotNull
  public TextView getAutoCompleteValue() {
    TextView textView = this.autoCompleteValue;
    return textView;
  }

  public void setAutoCompleteValue(@NotNull TextView textView) {
    this.autoCompleteValue = textView;
  }

  @NotNull
  public ImageView getAutoCompleteArrow() {
    ImageView imageView = this.autoCompleteArrow;
    return imageView;
  }

  public void setAutoCompleteArrow(@NotNull ImageView imageView) {
    this.autoCompleteArrow = imageView;
  }

  @NotNull
  public FrameLayout getIconFrame1() {
    FrameLayout frameLayout = this.iconFrame1;
    return frameLayout;
  }

  public void setIconFrame1(@NotNull FrameLayout frameLayout) {
    this.iconFrame1 = frameLayout;
  }

  @NotNull
  public TextView getAutoCompleteLabel() {
    TextView textView = this.autoCompleteLabel;
    return textView;
  }

  public void setAutoCompleteLabel(@NotNull TextView textView) {
    this.autoCompleteLabel = textView;
  }

  @NotNull
  public ConstraintLayout getAutoCompleteSelectorContainer() {
    ConstraintLayout constraintLayout = this.autoCompleteSelectorContainer;
    return constraintLayout;
  }

  public void setAutoCompleteSelectorContainer(@NotNull ConstraintLayout constraintLayout) {
    this.autoCompleteSelectorContainer = constraintLayout;
  }

  public final void setBinding(@NotNull AutoCompleteSelectorBinding autoCompleteSelectorBinding) {
    // Only the binding reference changes here. The public fields and the inflated children still
    // point to the views inflated in the constructor.
    this.binding = autoCompleteSelectorBinding;
  }
}
