/*
 * Binds the front face of a boarding pass card, loaded from layout_boardingpass_front or bound
 * over an included subtree by LayoutBoardingpassBinding. It exposes thirty-two children:
 * twenty-three TextViews, five ImageViews, two plain Views and two TicketViews from the ticketview
 * package. bind checks each id in turn, stops at the first one missing, and only then builds the
 * binding with the root cast to LinearLayout, so a binding either holds every child or is not
 * created.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.dalrotia.mdp.androidLibs.R;
import com.vipulasri.ticketview.TicketView;

/** The front of a boarding pass card: flight, times, seat, passenger and barcode. */
public final class LayoutBoardingpassFrontBinding {
  /**
   * Returned by getRoot; when bound from LayoutBoardingpassBinding this is the included face view,
   * not the card's FrameLayout.
   */
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView allianceLogo;
  @NonNull
  public final TextView arrTab;
  @NonNull
  public final TextView arrTime;
  @NonNull
  public final ImageView barcodeImage;
  @NonNull
  public final TextView boardingGrpTab;
  @NonNull
  public final TextView boardingGrpVal;
  @NonNull
  public final TextView cabinValue;
  @NonNull
  public final TextView dateTab;
  @NonNull
  public final TextView dateValue;
  @NonNull
  public final TextView deptTab;
  @NonNull
  public final TextView deptTime;
  @NonNull
  public final TextView destAirport;
  @NonNull
  public final TextView destCity;
  /**
   * drawableView1 and drawableView2 are plain Views, so only base View methods are available on
   * them without a cast.
   */
  @NonNull
  public final View drawableView1;
  @NonNull
  public final View drawableView2;
  @NonNull
  public final TextView flightNum;
  @NonNull
  public final TextView flightTab;
  @NonNull
  public final ImageView frontFlipButton;
  @NonNull
  public final ImageView frontLogo;
  @NonNull
  public final TextView gateNum;
  @NonNull
  public final TextView gateTab;
  /**
   * Its id is literally imageView; it is a fifth ImageView, separate from allianceLogo,
   * barcodeImage, frontFlipButton and frontLogo.
   */
  @NonNull
  public final ImageView imageView;
  @NonNull
  public final TextView operatedByLabel;
  @NonNull
  public final TextView paxName;
  @NonNull
  public final TextView seatNum;
  @NonNull
  public final TextView seatTab;
  @NonNull
  public final TextView srcAirport;
  @NonNull
  public final TextView srcCity;
  @NonNull
  public final TextView terminalNum;
  @NonNull
  public final TextView terminalTab;
  /**
   * bind requires the layout to declare TicketView, or a subclass of it, at this id and at
   * ticketView2.
   */
  @NonNull
  public final TicketView ticketView;
  @NonNull
  public final TicketView ticketView2;

  /**
   * Private, so every instance passes through bind and all thirty-two fields are non-null views
   * found under one root.
   */
  private LayoutBoardingpassFrontBinding(@NonNull LinearLayout rootView, @NonNull ImageView allianceLogo, @NonNull TextView arrTab, @NonNull TextView arrTime, @NonNull ImageView barcodeImage, @NonNull TextView boardingGrpTab, @NonNull TextView boardingGrpVal, @NonNull TextView cabinValue, @NonNull TextView dateTab, @NonNull TextView dateValue, @NonNull TextView deptTab, @NonNull TextView deptTime, @NonNull TextView destAirport, @NonNull TextView destCity, @NonNull View drawableView1, @NonNull View drawableView2, @NonNull TextView flightNum, @NonNull TextView flightTab, @NonNull ImageView frontFlipButton, @NonNull ImageView frontLogo, @NonNull TextView gateNum, @NonNull TextView gateTab, @NonNull ImageView imageView, @NonNull TextView operatedByLabel, @NonNull TextView paxName, @NonNull TextView seatNum, @NonNull TextView seatTab, @NonNull TextView srcAirport, @NonNull TextView srcCity, @NonNull TextView terminalNum, @NonNull TextView terminalTab, @NonNull TicketView ticketView, @NonNull TicketView ticketView2) {
    this.rootView = rootView;
    this.allianceLogo = allianceLogo;
    this.arrTab = arrTab;
    this.arrTime = arrTime;
    this.barcodeImage = barcodeImage;
    this.boardingGrpTab = boardingGrpTab;
    this.boardingGrpVal = boardingGrpVal;
    this.cabinValue = cabinValue;
    this.dateTab = dateTab;
    this.dateValue = dateValue;
    this.deptTab = deptTab;
    this.deptTime = deptTime;
    this.destAirport = destAirport;
    this.destCity = destCity;
    this.drawableView1 = drawableView1;
    this.drawableView2 = drawableView2;
    this.flightNum = flightNum;
    this.flightTab = flightTab;
    this.frontFlipButton = frontFlipButton;
    this.frontLogo = frontLogo;
    this.gateNum = gateNum;
    this.gateTab = gateTab;
    this.imageView = imageView;
    this.operatedByLabel = operatedByLabel;
    this.paxName = paxName;
    this.seatNum = seatNum;
    this.seatTab = seatTab;
    this.srcAirport = srcAirport;
    this.srcCity = srcCity;
    this.terminalNum = terminalNum;
    this.terminalTab = terminalTab;
    this.ticketView = ticketView;
    this.ticketView2 = ticketView2;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBoardingpassFrontBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root that bind expects;
    // asking the inflater to attach would return the parent instead.
    View root = inflater.inflate(R.layout.layout_boardingpass_front, parent, false);
    // When attaching, parent must not be null even though it is marked nullable, since addView is
    // called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBoardingpassFrontBinding bind(@NonNull View rootView) {
    // Holds the id currently being checked; after a break it still names the failed lookup for the
    // error message.
    int id;
    missingId: {
      id = R.id.allianceLogo;
      // findViewById searches the root and its descendants, so a view with this id nested deeper
      // in an included layout can satisfy this lookup.
      ImageView allianceLogo = rootView.findViewById(id);
      if (allianceLogo == null) {
        break missingId;
      }
      id = R.id.arrTab;
      TextView arrTab = rootView.findViewById(id);
      if (arrTab == null) {
        break missingId;
      }
      id = R.id.arrTime;
      TextView arrTime = rootView.findViewById(id);
      if (arrTime == null) {
        break missingId;
      }
      id = R.id.barcodeImage;
      ImageView barcodeImage = rootView.findViewById(id);
      if (barcodeImage == null) {
        break missingId;
      }
      id = R.id.boardingGrpTab;
      TextView boardingGrpTab = rootView.findViewById(id);
      if (boardingGrpTab == null) {
        break missingId;
      }
      id = R.id.boardingGrpVal;
      TextView boardingGrpVal = rootView.findViewById(id);
      if (boardingGrpVal == null) {
        break missingId;
      }
      id = R.id.cabinValue;
      TextView cabinValue = rootView.findViewById(id);
      if (cabinValue == null) {
        break missingId;
      }
      id = R.id.dateTab;
      TextView dateTab = rootView.findViewById(id);
      if (dateTab == null) {
        break missingId;
      }
      id = R.id.dateValue;
      TextView dateValue = rootView.findViewById(id);
      if (dateValue == null) {
        break missingId;
      }
      id = R.id.deptTab;
      TextView deptTab = rootView.findViewById(id);
      if (deptTab == null) {
        break missingId;
      }
      id = R.id.deptTime;
      TextView deptTime = rootView.findViewById(id);
      if (deptTime == null) {
        break missingId;
      }
      id = R.id.destAirport;
      TextView destAirport = rootView.findViewById(id);
      if (destAirport == null) {
        break missingId;
      }
      id = R.id.destCity;
      TextView destCity = rootView.findViewById(id);
      if (destCity == null) {
        break missingId;
      }
      id = R.id.drawableView1;
      // Stored as View, so this check passes for any view class with this id.
      View drawableView1 = rootView.findViewById(id);
      if (drawableView1 == null) {
        break missingId;
      }
      id = R.id.drawableView2;
      View drawableView2 = rootView.findViewById(id);
      if (drawableView2 == null) {
        break missingId;
      }
      id = R.id.flightNum;
      TextView flightNum = rootView.findViewById(id);
      if (flightNum == null) {
        break missingId;
      }
      id = R.id.flightTab;
      TextView flightTab = rootView.findViewById(id);
      if (flightTab == null) {
        break missingId;
      }
      id = R.id.frontFlipButton;
      // The flip button is only collected here; bind sets no listener on it or on any other view.
      ImageView frontFlipButton = rootView.findViewById(id);
      if (frontFlipButton == null) {
        break missingId;
      }
      id = R.id.frontLogo;
      ImageView frontLogo = rootView.findViewById(id);
      if (frontLogo == null) {
        break missingId;
      }
      id = R.id.gateNum;
      TextView gateNum = rootView.findViewById(id);
      if (gateNum == null) {
        break missingId;
      }
      id = R.id.gateTab;
      TextView gateTab = rootView.findViewById(id);
      if (gateTab == null) {
        break missingId;
      }
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.operatedByLabel;
      TextView operatedByLabel = rootView.findViewById(id);
      if (operatedByLabel == null) {
        break missingId;
      }
      id = R.id.paxName;
      TextView paxName = rootView.findViewById(id);
      if (paxName == null) {
        break missingId;
      }
      id = R.id.seatNum;
      TextView seatNum = rootView.findViewById(id);
      if (seatNum == null) {
        break missingId;
      }
      id = R.id.seatTab;
      TextView seatTab = rootView.findViewById(id);
      if (seatTab == null) {
        break missingId;
      }
      id = R.id.srcAirport;
      TextView srcAirport = rootView.findViewById(id);
      if (srcAirport == null) {
        break missingId;
      }
      id = R.id.srcCity;
      TextView srcCity = rootView.findViewById(id);
      if (srcCity == null) {
        break missingId;
      }
      id = R.id.terminalNum;
      TextView terminalNum = rootView.findViewById(id);
      if (terminalNum == null) {
        break missingId;
      }
      id = R.id.terminalTab;
      TextView terminalTab = rootView.findViewById(id);
      if (terminalTab == null) {
        break missingId;
      }
      id = R.id.ticketView;
      // Generic findViewById infers TicketView from the variable, so a different class at this id
      // throws ClassCastException at this assignment rather than breaking out.
      TicketView ticketView = rootView.findViewById(id);
      if (ticketView == null) {
        break missingId;
      }
      id = R.id.ticketView2;
      TicketView ticketView2 = rootView.findViewById(id);
      if (ticketView2 == null) {
        break missingId;
      }
      // Arguments follow the constructor's order, which matches the field order; swapping two of
      // the same type, such as two TextViews, would still compile but bind them to the wrong
      // fields.
      return new LayoutBoardingpassFrontBinding((LinearLayout) rootView, allianceLogo, arrTab, arrTime, barcodeImage, boardingGrpTab, boardingGrpVal, cabinValue, dateTab, dateValue, deptTab, deptTime, destAirport, destCity, drawableView1, drawableView2, flightNum, flightTab, frontFlipButton, frontLogo, gateNum, gateTab, imageView, operatedByLabel, paxName, seatNum, seatTab, srcAirport, srcCity, terminalNum, terminalTab, ticketView, ticketView2);
    }
    // Example: if only terminalTab is absent, the twenty-nine lookups before it succeed, the break
    // leaves id as R.id.terminalTab, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The two ticket view lookups after terminalTab never run in that case, so a layout missing
    // several ids reports only the first one in this order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
