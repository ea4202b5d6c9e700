/*
 * Holds the popup's one text view. inflate builds the layout with no parent, the constructor finds
 * the text view once, and setText writes to it directly, because the data-binding hooks bind
 * nothing.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;

/** Views of bridavia_popup_profile: one line naming the flow; tapping it changes the e-mail. */
public class PopupProfileBinding extends ViewDataBinding {
  private final TextView textView;

  public PopupProfileBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.textView = root.findViewById(R.id.popup_text);
  }

  public static PopupProfileBinding inflate(LayoutInflater inflater) {
    // With a null parent the root's XML layout params are not applied, so whoever shows the view
    // sets its size.
    return new PopupProfileBinding(null, inflater.inflate(R.layout.bridavia_popup_profile, null, false));
  }

  /**
   * Writes straight to the view; a null text shows as empty.
   */
  public void setText(String text) {
    textView.setText(text);
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
