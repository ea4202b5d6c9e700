package com.bridavia.ebtframework.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the included bridavia_layout_ebt_info: the activate-NFC button, shown while the
 * nfcEnabled variable is true. The screens read the button and set the variable under the other
 * names below.
 */
public abstract class EbtInfoBinding extends ViewDataBinding {
  public final AppCompatButton activateNfcButton;

  protected boolean mNfcEnabled;

  protected EbtInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton activateNfcButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activateNfcButton = activateNfcButton;
  }

  public abstract void setNfcEnabled(boolean nfcEnabled);

  public AppCompatButton getBtnActivateNfc() {
    return activateNfcButton;
  }

  public AppCompatButton getBtnEnableNfc() {
    return activateNfcButton;
  }

  public void setShowInfo(boolean showInfo) {
    setNfcEnabled(showInfo);
  }

  public void setDisplayed(boolean displayed) {
    setNfcEnabled(displayed);
  }
}
