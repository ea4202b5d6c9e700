/*
 * Gives typed, final references to the views of the bridavia_barcode_screen layout, so callers
 * need no findViewById lookups. A concrete subclass fills every field once through the protected
 * constructor, in parameter order. The static inflate methods create the layout and hand back its
 * binding.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Typed access to the bridavia_barcode_screen layout. barcodeLayout, ebtInfo and toolbar are nested
 * bindings of included layouts, not plain views, so their own views are reached through them.
 */
public abstract class BarcodeScreenBinding extends ViewDataBinding {
  public final AppCompatButton backButton;

  public final AppCompatButton primaryButton;

  public final AppCompatButton secondaryButton;

  public final AppCompatImageView statusIcon;

  public final BarcodeLayoutBinding barcodeLayout;

  public final LinearLayout buttonLayout;

  /**
   * Typed only as View, so callers must cast it before using any more specific method.
   */
  public final View toolbarLayout;

  public final EbtInfoBinding ebtInfo;

  public final ProgressBar balanceProgressBar;

  public final ToolbarBinding toolbar;

  public final AppCompatTextView statusText;

  public final Group contentGroup;

  /**
   * Arguments are assigned by position, and backButton, primaryButton and secondaryButton share a
   * type, so swapping them at a call site compiles but wires the wrong buttons.
   */
  protected BarcodeScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton backButton, AppCompatButton primaryButton, AppCompatButton secondaryButton,
      AppCompatImageView statusIcon, BarcodeLayoutBinding barcodeLayout, LinearLayout buttonLayout,
      View toolbarLayout, EbtInfoBinding ebtInfo, ProgressBar balanceProgressBar,
      ToolbarBinding toolbar, AppCompatTextView statusText, Group contentGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.statusIcon = statusIcon;
    this.barcodeLayout = barcodeLayout;
    this.buttonLayout = buttonLayout;
    this.toolbarLayout = toolbarLayout;
    this.ebtInfo = ebtInfo;
    this.balanceProgressBar = balanceProgressBar;
    this.toolbar = toolbar;
    this.statusText = statusText;
    this.contentGroup = contentGroup;
  }

  /**
   * Uses DataBindingUtil's default binding component. attachToRoot decides whether the inflated
   * views are added to root or whether root only supplies layout parameters.
   */
  public static BarcodeScreenBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BarcodeScreenBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates bridavia_barcode_screen and casts the binding it gets back to this
    // type.
    return ViewDataBinding.<BarcodeScreenBinding>inflateInternal(inflater, com.bridavia.ebtframework.R.layout.bridavia_barcode_screen, root, attachToRoot, component);
  }
}
