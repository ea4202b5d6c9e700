/*
 * Holds final references to a loading view's action button, progress bar and message text. A
 * subclass fills them once through the protected constructor, in that argument order.
 */
package com.bridavia.ebtframework.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LoadingBinding extends ViewDataBinding {
  public final AppCompatButton actionButton;

  public final ProgressBar progressBar;

  public final AppCompatTextView messageText;

  protected LoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton actionButton, ProgressBar progressBar,
      AppCompatTextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.progressBar = progressBar;
    this.messageText = messageText;
  }
}
