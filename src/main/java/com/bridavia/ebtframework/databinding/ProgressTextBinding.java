/*
 * Holds final references to a progress bar and a message text view, set once by a subclass through
 * the protected constructor in that argument order.
 */
package com.bridavia.ebtframework.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressTextBinding extends ViewDataBinding {
  public final ProgressBar progressBar;

  public final AppCompatTextView messageText;

  protected ProgressTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, AppCompatTextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.messageText = messageText;
  }
}
