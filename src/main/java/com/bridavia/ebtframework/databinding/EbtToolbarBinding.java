package com.bridavia.ebtframework.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the included bridavia_layout_ebt_text: a title and a subtitle, bound from the two
 * variables on the next rebind.
 */
public abstract class EbtToolbarBinding extends ViewDataBinding {
  protected String mTitle;

  protected String mSubtitle;

  protected EbtToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setTitle(String title);

  public abstract void setSubtitle(String subtitle);
}
