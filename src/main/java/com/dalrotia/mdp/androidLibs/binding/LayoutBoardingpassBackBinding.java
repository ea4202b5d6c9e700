/*
 * Binds the back face of a boarding pass card from the layout_boardingpass_back layout, exposing
 * twenty-one child views: label and value text pairs, two image views, a plain view, a header and
 * card container, and two RecyclerViews each with matching label and empty-view fields. bind
 * resolves them in alphabetical order of their id names and throws on the first that is absent.
 * The same bind is also called on an included subtree by LayoutBoardingpassBinding, so the root
 * passed in need not be a layout's top-level view.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.dalrotia.mdp.androidLibs.R;

/** The back of a boarding pass card: ticket, PNR, frequent flyer, SK elements, vouchers. */
public final class LayoutBoardingpassBackBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView additionalTextLabel;
  @NonNull
  public final TextView additionalTextValue;
  @NonNull
  public final ImageView backFlipButton;
  @NonNull
  public final ImageView backLogo;
  /**
   * Typed only as View, so callers get just base View methods without a cast, and the layout may
   * declare any view class at this id.
   */
  @NonNull
  public final View corneredView;
  @NonNull
  public final TextView eTicket;
  @NonNull
  public final TextView eTicketNum;
  @NonNull
  public final TextView ffNum;
  @NonNull
  public final TextView freqFlyer;
  /**
   * Must be a RelativeLayout in the layout; changing its class in XML without changing this type
   * makes bind fail.
   */
  @NonNull
  public final RelativeLayout headerTab;
  @NonNull
  public final LinearLayout outerCard;
  @NonNull
  public final TextView pnrInfo;
  @NonNull
  public final TextView pnrNum;
  @NonNull
  public final TextView sequenceNumberLabel;
  @NonNull
  public final TextView sequenceNumberValue;
  /**
   * Only the view is kept here; this binding sets no adapter or layout manager, so whoever fills
   * the list must supply both before items show.
   */
  @NonNull
  public final RecyclerView skElementView;
  @NonNull
  public final TextView skEmptyView;
  @NonNull
  public final TextView skLabel;
  @NonNull
  public final TextView voucherEmptyView;
  @NonNull
  public final TextView voucherLabel;
  @NonNull
  public final RecyclerView voucherView;

  private LayoutBoardingpassBackBinding(@NonNull LinearLayout rootView, @NonNull TextView additionalTextLabel, @NonNull TextView additionalTextValue, @NonNull ImageView backFlipButton, @NonNull ImageView backLogo, @NonNull View corneredView, @NonNull TextView eTicket, @NonNull TextView eTicketNum, @NonNull TextView ffNum, @NonNull TextView freqFlyer, @NonNull RelativeLayout headerTab, @NonNull LinearLayout outerCard, @NonNull TextView pnrInfo, @NonNull TextView pnrNum, @NonNull TextView sequenceNumberLabel, @NonNull TextView sequenceNumberValue, @NonNull RecyclerView skElementView, @NonNull TextView skEmptyView, @NonNull TextView skLabel, @NonNull TextView voucherEmptyView, @NonNull TextView voucherLabel, @NonNull RecyclerView voucherView) {
    this.rootView = rootView;
    this.additionalTextLabel = additionalTextLabel;
    this.additionalTextValue = additionalTextValue;
    this.backFlipButton = backFlipButton;
    this.backLogo = backLogo;
    this.corneredView = corneredView;
    this.eTicket = eTicket;
    this.eTicketNum = eTicketNum;
    this.ffNum = ffNum;
    this.freqFlyer = freqFlyer;
    this.headerTab = headerTab;
    this.outerCard = outerCard;
    this.pnrInfo = pnrInfo;
    this.pnrNum = pnrNum;
    this.sequenceNumberLabel = sequenceNumberLabel;
    this.sequenceNumberValue = sequenceNumberValue;
    this.skElementView = skElementView;
    this.skEmptyView = skEmptyView;
    this.skLabel = skLabel;
    this.voucherEmptyView = voucherEmptyView;
    this.voucherLabel = voucherLabel;
    this.voucherView = voucherView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBoardingpassBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's root itself; with attach true the inflater
    // would return the parent, and bind would then search the parent and cast it.
    View root = inflater.inflate(R.layout.layout_boardingpass_back, parent, false);
    if (attachToParent) {
      // parent is marked nullable but is dereferenced here when attachToParent is true, so callers
      // must pass a container whenever they ask to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBoardingpassBackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in this order and the first null one decides which id the exception names;
      // reordering them changes only that message.
      id = R.id.additionalTextLabel;
      TextView additionalTextLabel = rootView.findViewById(id);
      if (additionalTextLabel == null) {
        break missingId;
      }
      id = R.id.additionalTextValue;
      TextView additionalTextValue = rootView.findViewById(id);
      if (additionalTextValue == null) {
        break missingId;
      }
      id = R.id.backFlipButton;
      ImageView backFlipButton = rootView.findViewById(id);
      if (backFlipButton == null) {
        break missingId;
      }
      id = R.id.backLogo;
      ImageView backLogo = rootView.findViewById(id);
      if (backLogo == null) {
        break missingId;
      }
      id = R.id.corneredView;
      // Stored as a plain View, so any view class with this id passes the lookup.
      View corneredView = rootView.findViewById(id);
      if (corneredView == null) {
        break missingId;
      }
      id = R.id.eTicket;
      TextView eTicket = rootView.findViewById(id);
      if (eTicket == null) {
        break missingId;
      }
      id = R.id.eTicketNum;
      TextView eTicketNum = rootView.findViewById(id);
      if (eTicketNum == null) {
        break missingId;
      }
      id = R.id.ffNum;
      TextView ffNum = rootView.findViewById(id);
      if (ffNum == null) {
        break missingId;
      }
      id = R.id.freqFlyer;
      TextView freqFlyer = rootView.findViewById(id);
      if (freqFlyer == null) {
        break missingId;
      }
      id = R.id.headerTab;
      RelativeLayout headerTab = rootView.findViewById(id);
      if (headerTab == null) {
        break missingId;
      }
      id = R.id.outerCard;
      LinearLayout outerCard = rootView.findViewById(id);
      if (outerCard == null) {
        break missingId;
      }
      id = R.id.pnrInfo;
      TextView pnrInfo = rootView.findViewById(id);
      if (pnrInfo == null) {
        break missingId;
      }
      id = R.id.pnrNum;
      TextView pnrNum = rootView.findViewById(id);
      if (pnrNum == null) {
        break missingId;
      }
      id = R.id.sequenceNumberLabel;
      TextView sequenceNumberLabel = rootView.findViewById(id);
      if (sequenceNumberLabel == null) {
        break missingId;
      }
      id = R.id.sequenceNumberValue;
      TextView sequenceNumberValue = rootView.findViewById(id);
      if (sequenceNumberValue == null) {
        break missingId;
      }
      id = R.id.skElementView;
      // The declared type decides the cast: if the view with this id is not a RecyclerView, the
      // assignment throws ClassCastException before the null check.
      RecyclerView skElementView = rootView.findViewById(id);
      if (skElementView == null) {
        break missingId;
      }
      id = R.id.skEmptyView;
      TextView skEmptyView = rootView.findViewById(id);
      if (skEmptyView == null) {
        break missingId;
      }
      id = R.id.skLabel;
      TextView skLabel = rootView.findViewById(id);
      if (skLabel == null) {
        break missingId;
      }
      id = R.id.voucherEmptyView;
      TextView voucherEmptyView = rootView.findViewById(id);
      if (voucherEmptyView == null) {
        break missingId;
      }
      id = R.id.voucherLabel;
      TextView voucherLabel = rootView.findViewById(id);
      if (voucherLabel == null) {
        break missingId;
      }
      id = R.id.voucherView;
      RecyclerView voucherView = rootView.findViewById(id);
      if (voucherView == null) {
        break missingId;
      }
      // The root is cast to LinearLayout; a root of any other class makes bind throw
      // ClassCastException even after all twenty-one children were found.
      return new LayoutBoardingpassBackBinding((LinearLayout) rootView, additionalTextLabel, additionalTextValue, backFlipButton, backLogo, corneredView, eTicket, eTicketNum, ffNum, freqFlyer, headerTab, outerCard, pnrInfo, pnrNum, sequenceNumberLabel, sequenceNumberValue, skElementView, skEmptyView, skLabel, voucherEmptyView, voucherLabel, voucherView);
    }
    // Runs only when a break left the block; id then holds the lookup that failed, for example
    // R.id.voucherView if only the voucher list is missing, since every earlier lookup succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
