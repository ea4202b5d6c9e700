/*
 * Exposes the views of the bridavia_ebt_card layout as final fields and inflates that layout
 * through two static factories. A subclass passes every view into the protected constructor, after
 * which the fields never change.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Views of bridavia_ebt_card, with an included toolbar as a nested binding. The three icons share a
 * type, so only constructor order keeps them apart.
 */
public abstract class CardBinding extends ViewDataBinding {
  public final AppCompatButton actionButton;

  public final AppCompatImageView firstIcon;

  public final AppCompatImageView secondIcon;

  public final AppCompatImageView thirdIcon;

  public final ToolbarBinding toolbar;

  public final AppCompatTextView messageText;

  protected CardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton actionButton, AppCompatImageView firstIcon, AppCompatImageView secondIcon,
      AppCompatImageView thirdIcon, ToolbarBinding toolbar, AppCompatTextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.toolbar = toolbar;
    this.messageText = messageText;
  }

  /**
   * Passes DataBindingUtil's default binding component, which is null unless the app has set one.
   */
  public static CardBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // root is used even when attachToRoot is false, to supply the layout parameters of the
    // inflated root.
    return ViewDataBinding.<CardBinding>inflateInternal(inflater, com.bridavia.ebtframework.R.layout.bridavia_ebt_card, root, attachToRoot, component);
  }
}
