/*
 * A view that inflates a titled field-selector layout into itself, copies the bound holder, title
 * and selector into public fields, and then styles them. It keeps the constructor's context in its
 * own field and uses it for both inflation and styling. Before styling, the selector's icon frame
 * is collapsed with GONE. Styling must follow the field setters because it reads the fields
 * through the getters.
 */
package app.loyalty.fragments;

import android.content.Context;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.binding.FieldSelectorBinding2;
import com.dalrotia.mdp.uikit.fieldselector.FieldSelector;
import app.core.style.ViewStyler;

import org.jetbrains.annotations.NotNull;

public final class DynamicFieldSelectorView extends ConstraintLayout {

  /**
   * These stay null until the constructor copies them from the binding.
   */
  public ConstraintLayout selectorHolder;
  public TextView selectorTitle;
  public FieldSelector selectorView;
  /**
   * This field shadows nothing in View. It simply holds the context given to the constructor,
   * which is used for inflation and text styles.
   */
  private Context context;
  private FieldSelectorBinding2 binding;

  public DynamicFieldSelectorView(@NotNull Context context) {
    super(context);
    this.context = context;
    FieldSelectorBinding2 inflate = FieldSelectorBinding2.inflate(
        LayoutInflater.from(this.context), this, true);
    this.binding = inflate;

    ConstraintLayout constraintLayout = this.binding.selectorHolder;
    setSelectorHolder(constraintLayout);
    TextView textView = this.binding.selectorTitle;
    setSelectorTitle(textView);
    FieldSelector fieldSelector = this.binding.selectorView;
    setSelectorView(fieldSelector);
    // The icon frame takes no space, so the selector text can use the full
    // width.
    getSelectorView().getFieldSelectorIconFrame().setVisibility(View.GONE);
    // This runs after the setters, since applyStyles dereferences getSelectorTitle and
    // getSelectorView.
    applyStyles();
  }

  private final void applyStyles() {
    ViewStyler.applyStyle(getSelectorTitle(), "searchHeading2", this.context);
    // The style goes on the FieldSelector's inner text view, not on the FieldSelector itself.
    ViewStyler.applyStyle(getSelectorView().getFieldSelectorText(), "searchContent2", this.context);
  }

  @NotNull
  public ConstraintLayout getSelectorHolder() {
    ConstraintLayout constraintLayout = this.selectorHolder;
    return constraintLayout;
  }

  public void setSelectorHolder(@NotNull ConstraintLayout constraintLayout) {
    this.selectorHolder = constraintLayout;
  }

  @NotNull
  public TextView getSelectorTitle() {
    TextView textView = this.selectorTitle;
    return textView;
  }

  public void setSelectorTitle(@NotNull TextView textView) {
    this.selectorTitle = textView;
  }

  @NotNull
  public FieldSelector getSelectorView() {
    FieldSelector fieldSelector = this.selectorView;
    return fieldSelector;
  }

  public void setSelectorView(@NotNull FieldSelector fieldSelector) {
    this.selectorView = fieldSelector;
  }
}
