/*
 * Lets callers reach each view of the bridavia_ebt_screen layout through a final typed field
 * instead of a lookup. A subclass supplies all twelve references once through the protected
 * constructor. The static inflate methods inflate the layout and return its binding.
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
 * Typed access to bridavia_ebt_screen. toolbar, barcodeInfo and buttonBar are nested bindings of
 * included layouts; the rest are views looked up by id.
 */
public abstract class EbtScreenBinding extends ViewDataBinding {
  public final AppCompatButton checkButton;

  public final AppCompatButton refreshButton;

  public final AppCompatImageView leftIcon;

  public final AppCompatImageView rightIcon;

  public final LinearLayout infoLayout;

  /**
   * divider is typed as a plain View; cast it before calling anything more specific.
   */
  public final View divider;

  public final EbtToolbarBinding toolbar;

  public final EbtInfoBinding barcodeInfo;

  public final ProgressBar progressBar;

  public final ButtonBarBinding buttonBar;

  public final AppCompatTextView titleText;

  public final Group contentGroup;

  /**
   * Arguments bind by position, and the pairs checkButton/refreshButton and leftIcon/rightIcon
   * share types, so a swapped pair still compiles.
   */
  protected EbtScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton checkButton, AppCompatButton refreshButton, AppCompatImageView leftIcon,
      AppCompatImageView rightIcon, LinearLayout infoLayout, View divider,
      EbtToolbarBinding toolbar, EbtInfoBinding barcodeInfo, ProgressBar progressBar,
      ButtonBarBinding buttonBar, AppCompatTextView titleText, Group contentGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkButton = checkButton;
    this.refreshButton = refreshButton;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.infoLayout = infoLayout;
    this.divider = divider;
    this.toolbar = toolbar;
    this.barcodeInfo = barcodeInfo;
    this.progressBar = progressBar;
    this.buttonBar = buttonBar;
    this.titleText = titleText;
    this.contentGroup = contentGroup;
  }

  public static EbtScreenBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The three-argument form uses DataBindingUtil's default component; passing a component
    // directly goes through the deprecated overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EbtScreenBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates bridavia_ebt_screen under root, attaching it only when attachToRoot
    // is true, and casts the result to this type.
    return ViewDataBinding.<EbtScreenBinding>inflateInternal(inflater, com.bridavia.ebtframework.R.layout.bridavia_ebt_screen, root, attachToRoot, component);
  }
}
