package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for bridavia_text_value. Its only data is mText, which reaches the view on the next
 * rebind, not when it is set.
 */
public abstract class TextValueBinding extends ViewDataBinding {
  protected String mText;

  protected TextValueBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setText(String text);

  /**
   * No parent is given, so the root is inflated detached and without parent layout params; the
   * caller must add it to a container.
   */
  public static TextValueBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TextValueBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<TextValueBinding>inflateInternal(inflater, com.bridavia.ebtframework.R.layout.bridavia_text_value, null, false, component);
  }
}
