/*
 * Holds final references to a bar of two image buttons and the LinearLayout that contains them. A
 * subclass sets each one once through the protected constructor, in that argument order.
 */
package com.bridavia.ebtframework.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonBarBinding extends ViewDataBinding {
  public final AppCompatImageButton leftButton;

  public final AppCompatImageButton rightButton;

  public final LinearLayout buttonLayout;

  protected ButtonBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton leftButton, AppCompatImageButton rightButton, LinearLayout buttonLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.buttonLayout = buttonLayout;
  }
}
