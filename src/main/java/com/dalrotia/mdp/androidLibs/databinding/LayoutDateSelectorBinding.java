/*
 * Looks up the fifteen named views of the layout_date_selector layout and keeps them in public
 * fields for the date selector code. inflate builds the layout, attaching it by hand when asked,
 * and bind does the lookups one by one in a fixed order, stopping at the first view it cannot
 * find. That view's resource name goes into a NullPointerException, so a binding only ever exists
 * with every field set.
 */
package com.dalrotia.mdp.androidLibs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.R;

/**
 * Views of the date selector: title, departure and return dates (day, month and year, weekday),
 * their empty labels, hyphen and arrow. dateSelectorView is the root itself.
 */
public final class LayoutDateSelectorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout dateSelectorView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ConstraintLayout dateLayout;

  @NonNull
  public final TextView depDateView;

  @NonNull
  public final TextView depMonthYearView;

  @NonNull
  public final TextView commaView;

  @NonNull
  public final TextView depDayView;

  @NonNull
  public final TextView deptEmpty;

  @NonNull
  public final FrameLayout dateHyphen;

  @NonNull
  public final TextView arrDateView;

  @NonNull
  public final TextView arrMonthYearView;

  @NonNull
  public final TextView arrDayView;

  @NonNull
  public final TextView arrEmpty;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ImageView arrowView;

  private LayoutDateSelectorBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout
      dateSelectorView, @NonNull TextView titleView, @NonNull ConstraintLayout dateLayout, @NonNull
      TextView depDateView, @NonNull TextView depMonthYearView, @NonNull TextView commaView,
      @NonNull TextView depDayView, @NonNull TextView deptEmpty, @NonNull FrameLayout dateHyphen,
      @NonNull TextView arrDateView, @NonNull TextView arrMonthYearView, @NonNull TextView
      arrDayView, @NonNull TextView arrEmpty, @NonNull TextView emptyView, @NonNull ImageView
      arrowView) {
    this.rootView = rootView;
    this.dateSelectorView = dateSelectorView;
    this.titleView = titleView;
    this.dateLayout = dateLayout;
    this.depDateView = depDateView;
    this.depMonthYearView = depMonthYearView;
    this.commaView = commaView;
    this.depDayView = depDayView;
    this.deptEmpty = deptEmpty;
    this.dateHyphen = dateHyphen;
    this.arrDateView = arrDateView;
    this.arrMonthYearView = arrMonthYearView;
    this.arrDayView = arrDayView;
    this.arrEmpty = arrEmpty;
    this.emptyView = emptyView;
    this.arrowView = arrowView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDateSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only supplies layout params for the root here. Attaching happens through
    // addView below, which needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_date_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDateSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Every break leaves id holding the view just looked up, which the two lines after the block
    // turn into the message.
    missingId: {
      id = R.id.dateSelectorView;
      ConstraintLayout dateSelectorView = rootView.findViewById(id);
      if (dateSelectorView == null) {
        break missingId;
      }
      id = R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.dateLayout;
      ConstraintLayout dateLayout = rootView.findViewById(id);
      if (dateLayout == null) {
        break missingId;
      }
      id = R.id.depDateView;
      TextView depDateView = rootView.findViewById(id);
      if (depDateView == null) {
        break missingId;
      }
      id = R.id.depMonthYearView;
      TextView depMonthYearView = rootView.findViewById(id);
      if (depMonthYearView == null) {
        break missingId;
      }
      id = R.id.commaView;
      TextView commaView = rootView.findViewById(id);
      if (commaView == null) {
        break missingId;
      }
      id = R.id.depDayView;
      TextView depDayView = rootView.findViewById(id);
      if (depDayView == null) {
        break missingId;
      }
      id = R.id.deptEmpty;
      TextView deptEmpty = rootView.findViewById(id);
      if (deptEmpty == null) {
        break missingId;
      }
      id = R.id.dateHyphen;
      // Typed as FrameLayout, so the view with this id must be a FrameLayout or a subclass.
      // findViewById's generic result is cast on assignment and throws ClassCastException
      // otherwise.
      FrameLayout dateHyphen = rootView.findViewById(id);
      if (dateHyphen == null) {
        break missingId;
      }
      id = R.id.arrDateView;
      TextView arrDateView = rootView.findViewById(id);
      if (arrDateView == null) {
        break missingId;
      }
      id = R.id.arrMonthYearView;
      TextView arrMonthYearView = rootView.findViewById(id);
      if (arrMonthYearView == null) {
        break missingId;
      }
      id = R.id.arrDayView;
      TextView arrDayView = rootView.findViewById(id);
      if (arrDayView == null) {
        break missingId;
      }
      id = R.id.arrEmpty;
      TextView arrEmpty = rootView.findViewById(id);
      if (arrEmpty == null) {
        break missingId;
      }
      id = R.id.emptyView;
      TextView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      id = R.id.arrowView;
      // As with the other lookups, a view of the wrong class here fails with ClassCastException
      // rather than the missing-id message.
      ImageView arrowView = rootView.findViewById(id);
      if (arrowView == null) {
        break missingId;
      }
      // The root is cast only after every lookup succeeds, so a missing view is reported before a
      // root of the wrong class fails here.
      return new LayoutDateSelectorBinding((ConstraintLayout) rootView, dateSelectorView, titleView,
          dateLayout, depDateView, depMonthYearView, commaView, depDayView, deptEmpty, dateHyphen,
          arrDateView, arrMonthYearView, arrDayView, arrEmpty, emptyView, arrowView);
    }
    // getResourceName gives the id's full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
