/*
 * Exposes the views of bridavia_fragment_web, including a custom web view type and a nested
 * toolbar binding. The static inflate methods inflate that layout and return its binding, whose
 * subclass fills the fields.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.util.component.BottomReachedListenerWebView;

/**
 * Holds the views of the bridavia_fragment_web layout. Every field is final and set once in the
 * constructor, so it always points at the view that was inflated with it.
 */
public abstract class FragmentWebBinding extends ViewDataBinding {
  public final AppCompatButton actionButton;

  public final CheckBox checkBox;

  public final TextView titleText;

  /**
   * toolbar is a nested binding, so its buttons and title are reached through it, as
   * toolbar.navigationButton and the like, rather than as fields here.
   */
  public final ToolbarBinding toolbar;

  public final BottomReachedListenerWebView webView;

  protected FragmentWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton actionButton, CheckBox checkBox,
      TextView titleText, ToolbarBinding toolbar, BottomReachedListenerWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.checkBox = checkBox;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  public static FragmentWebBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; the four-argument overload is deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWebBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates bridavia_fragment_web under root and casts the binding to this type.
    return ViewDataBinding.<FragmentWebBinding>inflateInternal(inflater, com.bridavia.ebtframework.R.layout.bridavia_fragment_web, root, attachToRoot, component);
  }
}
