/*
 * Holds references to the barcode layout's views as public final fields. Each field is set once by
 * the protected constructor from the values BarcodeLayoutBindingImpl finds in the inflated layout.
 * With no variables or rebinding logic here, callers read these fields and write the texts and
 * visibility themselves.
 */
package com.bridavia.ebtframework.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the included bridavia_layout_barcode: passenger name, booking reference and up to three
 * flight rows; the third row sits in layoutThird. No variables: callers set the texts directly.
 */
public abstract class BarcodeLayoutBinding extends ViewDataBinding {
  public final AppCompatTextView labelFirst;

  public final AppCompatTextView labelSecond;

  public final AppCompatTextView labelThird;

  public final LinearLayout layoutThird;

  public final AppCompatTextView tvBookingProvider;

  public final AppCompatTextView tvFirstDestination;

  public final AppCompatTextView tvFirstFlightCode;

  public final AppCompatTextView tvFirstFlightDate;

  public final AppCompatTextView tvName;

  public final AppCompatTextView tvSecondDestination;

  public final AppCompatTextView tvSecondFlightCode;

  public final AppCompatTextView tvSecondFlightDate;

  public final AppCompatTextView tvThirdDestination;

  public final AppCompatTextView tvThirdFlightCode;

  public final AppCompatTextView tvThirdFlightDate;

  /**
   * Parameters follow the alphabetical order of the field names, not their order in the layout.
   * BarcodeLayoutBindingImpl passes its slots in this same order, for example slot 3 to labelFirst
   * and slot 1 to tvName, so adding or reordering a parameter means changing both classes
   * together.
   */
  protected BarcodeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView labelFirst, AppCompatTextView labelSecond, AppCompatTextView labelThird,
      LinearLayout layoutThird, AppCompatTextView tvBookingProvider,
      AppCompatTextView tvFirstDestination, AppCompatTextView tvFirstFlightCode,
      AppCompatTextView tvFirstFlightDate, AppCompatTextView tvName,
      AppCompatTextView tvSecondDestination, AppCompatTextView tvSecondFlightCode,
      AppCompatTextView tvSecondFlightDate, AppCompatTextView tvThirdDestination,
      AppCompatTextView tvThirdFlightCode, AppCompatTextView tvThirdFlightDate) {
    // The local field count is the number of observable fields the base class tracks;
    // BarcodeLayoutBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.labelThird = labelThird;
    this.layoutThird = layoutThird;
    this.tvBookingProvider = tvBookingProvider;
    this.tvFirstDestination = tvFirstDestination;
    this.tvFirstFlightCode = tvFirstFlightCode;
    this.tvFirstFlightDate = tvFirstFlightDate;
    this.tvName = tvName;
    this.tvSecondDestination = tvSecondDestination;
    this.tvSecondFlightCode = tvSecondFlightCode;
    this.tvSecondFlightDate = tvSecondFlightDate;
    this.tvThirdDestination = tvThirdDestination;
    this.tvThirdFlightCode = tvThirdFlightCode;
    this.tvThirdFlightDate = tvThirdFlightDate;
  }
}
