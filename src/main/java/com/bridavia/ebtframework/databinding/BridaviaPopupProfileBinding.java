package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bridavia.ebtframework.R;

/** Views of bridavia_popup_profile: one line naming the flow; tapping it changes the e-mail. */
public final class BridaviaPopupProfileBinding implements ViewBinding {
  private final View root;

  private final TextView textView;

  private BridaviaPopupProfileBinding(View root) {
    this.root = root;
    this.textView = root.findViewById(R.id.popup_text);
  }

  public static BridaviaPopupProfileBinding inflate(LayoutInflater inflater) {
    return new BridaviaPopupProfileBinding(inflater.inflate(R.layout.bridavia_popup_profile, null, false));
  }

  public void setText(String text) {
    textView.setText(text);
  }

  @Override
  public View getRoot() {
    return root;
  }
}
