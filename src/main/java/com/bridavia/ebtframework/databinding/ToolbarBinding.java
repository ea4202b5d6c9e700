/*
 * Holds final references to the toolbar layout, its title text and three image buttons, all set
 * once through the protected constructor. Other bindings hold it as a nested binding to reach
 * these views.
 */
package com.bridavia.ebtframework.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
  public final AppCompatImageButton navigationButton;

  public final AppCompatImageButton actionButton;

  public final AppCompatImageButton helpButton;

  public final LinearLayout toolbarLayout;

  public final TextView titleText;

  /**
   * navigationButton, actionButton and helpButton share a type, so argument order alone decides
   * which field gets which button.
   */
  protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton navigationButton, AppCompatImageButton actionButton,
      AppCompatImageButton helpButton, LinearLayout toolbarLayout, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationButton = navigationButton;
    this.actionButton = actionButton;
    this.helpButton = helpButton;
    this.toolbarLayout = toolbarLayout;
    this.titleText = titleText;
  }
}
