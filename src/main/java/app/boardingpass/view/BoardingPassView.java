/*
 * Builds a two-sided boarding pass card from one PassengerBoardingPass. The constructor inflates
 * the layout binding, styles the labels, sets their localized captions and wires the flip buttons.
 * It then fills every field from the pass and finally shows the alliance logo if that drawable
 * exists in the app. The helpers work through the single binding field, so it must be assigned
 * before any of them runs. Optional sections (boarding group, additional text, the skElements list
 * and the vouchers list) are switched on by tokens in the comma-separated displayMoreMbp config
 * value, which getMoreInfoProperties reads afresh on every call. Several empty values are shown as
 * "-", and barcode or list parsing failures are logged instead of thrown.
 */
package app.boardingpass.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.boardingpass.BoardingPassFormatter;
import app.boardingpass.voucher.VoucherFilter;
import app.browser.BrowserUtilsKt;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter;
import app.browser.ImageLoader;
import app.browser.StringExtKt;
import app.client.mobile.data.model.boardingpass.PassengerBoardingPass;
import app.checkin.params.DxRequestClient;
import app.logging.AppLog;
import app.config.AppConfigHolder.LocalizedStrings;
import app.core.style.ViewStyler;
import com.dalrotia.mdp.drawable.shapes.ButtonBackground;

import com.dalrotia.mdp.androidLibs.DrawableIds;
import com.dalrotia.mdp.androidLibs.Strings;
import com.dalrotia.mdp.androidLibs.binding.LayoutBoardingpassBinding;
import com.vipulasri.ticketview.TicketView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A ConstraintLayout whose only child is the inflated boarding pass layout, holding a front face
 * and a back face. All content is bound once, at construction. Nothing here re-binds a different
 * pass later, so showing another pass means building a new view.
 */
public final class BoardingPassView extends ConstraintLayout {
    /**
     * Assigned only inside setupVouchers, which builds a new adapter on each call. It stays unset
     * when the voucher section is hidden or empty, or when splitting or filtering the voucher
     * string throws.
     */
    private ElementListAdapter vouchersAdapter;
    /**
     * Assigned only inside setupSkElements, under the same rules as vouchersAdapter: unset when
     * the section is hidden or empty, or when parsing fails.
     */
    private ElementListAdapter skElementsAdapter;
    /**
     * Assigned once in the constructor, before any helper runs. The static getBinding accessor is
     * how the anonymous click listeners reach it.
     */
    private LayoutBoardingpassBinding binding;

    /**
     * Loads the four flip animators once. Both listeners capture them, so every click reuses the
     * same Animator instances. Each click calls setTarget again before start, so the animators
     * always drive the current front and back containers.
     */
    private final void setupCardFlipAnimations() {
        final Animator frontFlipInAnimation = AnimatorInflater.loadAnimator(getContext(), DrawableIds.flipFrontIn);
        final Animator backFlipOutAnimation = AnimatorInflater.loadAnimator(getContext(), DrawableIds.flipBackOut);
        final Animator backFlipInAnimation = AnimatorInflater.loadAnimator(getContext(), DrawableIds.flipBackIn);
        final Animator frontFlipOutAnimation = AnimatorInflater.loadAnimator(getContext(), DrawableIds.flipFrontOut);
        // Flips from front to back. The back container is made visible before its animator starts,
        // so it is drawn while it rotates in.
        this.binding.boardingPassFront.frontFlipButton.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                FrameLayout frameLayout = BoardingPassView.getBinding(BoardingPassView.this).cardBack;
                Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.cardBack");
                frameLayout.setVisibility(View.VISIBLE);
                backFlipInAnimation.setTarget(BoardingPassView.getBinding(BoardingPassView.this).cardBack);
                frontFlipOutAnimation.setTarget(BoardingPassView.getBinding(BoardingPassView.this).cardFront);
                FrameLayout frameLayout2 = BoardingPassView.getBinding(BoardingPassView.this).cardFront;
                Intrinsics.checkNotNullExpressionValue(frameLayout2, "binding.cardFront");
                // The camera distance is worked out at click time, when the front container has
                // been measured; before layout, getWidth returns 0. Example: a front container 300
                // px wide gives 3000. Both faces get this value so they rotate with the same
                // perspective. A larger distance keeps the rotated card from stretching towards
                // the viewer.
                int i = frameLayout2.getWidth() * 10;
                FrameLayout frameLayout3 = BoardingPassView.getBinding(BoardingPassView.this).cardFront;
                Intrinsics.checkNotNullExpressionValue(frameLayout3, "binding.cardFront");
                float cameraHeight = (float) i;
                frameLayout3.setCameraDistance(cameraHeight);
                FrameLayout frameLayout4 = BoardingPassView.getBinding(BoardingPassView.this).cardBack;
                Intrinsics.checkNotNullExpressionValue(frameLayout4, "binding.cardBack");
                frameLayout4.setCameraDistance(cameraHeight);
                // The two animators start in the same click handler, so the back rotates in while
                // the front rotates out. Together they look like one card turning over.
                backFlipInAnimation.start();
                frontFlipOutAnimation.start();
            }
        });
        // Reverse flip: the front rotates back in while the back rotates out. This handler sets no
        // camera distance, so both faces keep whatever the front button last applied.
        this.binding.boardingPassBack.backFlipButton.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                FrameLayout frameLayout = BoardingPassView.getBinding(BoardingPassView.this).cardBack;
                Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.cardBack");
                frameLayout.setVisibility(View.VISIBLE);
                frontFlipInAnimation.setTarget(BoardingPassView.getBinding(BoardingPassView.this).cardFront);
                backFlipOutAnimation.setTarget(BoardingPassView.getBinding(BoardingPassView.this).cardBack);
                frontFlipInAnimation.start();
                backFlipOutAnimation.start();
            }
        });
    }

    /**
     * Maps each caption and value view to a named text style or background key through ViewStyler.
     * Captions ("Tab" and "Label" views) mostly take heading styles, and the values next to them
     * take content styles. This runs before setLabels and bindPassData because styling does not
     * depend on the text put in later.
     */
    @SuppressLint("ResourceAsColor")
    private final void applyLabelStyles() {
        TextView textView = this.binding.boardingPassFront.dateTab;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.boardingPassFront.dateTab");
        ViewStyler.applyTextStyle(textView, "bpContent3", getContext());
        TextView textView2 = this.binding.boardingPassFront.dateValue;
        Intrinsics.checkNotNullExpressionValue(textView2, "binding.boardingPassFront.dateValue");
        ViewStyler.applyTextStyle(textView2, "bpContent3", getContext());
        TextView textView3 = this.binding.boardingPassFront.srcCity;
        Intrinsics.checkNotNullExpressionValue(textView3, "binding.boardingPassFront.srcCity");
        ViewStyler.applyTextStyle(textView3, "bpHeading1", getContext());
        TextView textView4 = this.binding.boardingPassFront.srcAirport;
        Intrinsics.checkNotNullExpressionValue(textView4, "binding.boardingPassFront.srcAirport");
        ViewStyler.applyTextStyle(textView4, "bpContent4", getContext());
        TextView textView5 = this.binding.boardingPassFront.destCity;
        Intrinsics.checkNotNullExpressionValue(textView5, "binding.boardingPassFront.destCity");
        ViewStyler.applyTextStyle(textView5, "bpHeading1", getContext());
        TextView textView6 = this.binding.boardingPassFront.destAirport;
        Intrinsics.checkNotNullExpressionValue(textView6, "binding.boardingPassFront.destAirport");
        ViewStyler.applyTextStyle(textView6, "bpContent4", getContext());
        TextView textView7 = this.binding.boardingPassFront.flightTab;
        Intrinsics.checkNotNullExpressionValue(textView7, "binding.boardingPassFront.flightTab");
        ViewStyler.applyTextStyle(textView7, "bpHeading4", getContext());
        TextView textView8 = this.binding.boardingPassFront.flightNum;
        Intrinsics.checkNotNullExpressionValue(textView8, "binding.boardingPassFront.flightNum");
        ViewStyler.applyTextStyle(textView8, "bpContent2", getContext());
        TextView textView9 = this.binding.boardingPassFront.terminalTab;
        Intrinsics.checkNotNullExpressionValue(textView9, "binding.boardingPassFront.terminalTab");
        ViewStyler.applyTextStyle(textView9, "bpHeading4", getContext());
        TextView textView10 = this.binding.boardingPassFront.terminalNum;
        Intrinsics.checkNotNullExpressionValue(textView10, "binding.boardingPassFront.terminalNum");
        ViewStyler.applyTextStyle(textView10, "bpContent2", getContext());
        TextView textView11 = this.binding.boardingPassFront.gateTab;
        Intrinsics.checkNotNullExpressionValue(textView11, "binding.boardingPassFront.gateTab");
        ViewStyler.applyTextStyle(textView11, "bpHeading4", getContext());
        TextView textView12 = this.binding.boardingPassFront.gateNum;
        Intrinsics.checkNotNullExpressionValue(textView12, "binding.boardingPassFront.gateNum");
        ViewStyler.applyTextStyle(textView12, "bpContent2", getContext());
        TextView textView13 = this.binding.boardingPassFront.seatTab;
        Intrinsics.checkNotNullExpressionValue(textView13, "binding.boardingPassFront.seatTab");
        ViewStyler.applyTextStyle(textView13, "bpHeading4", getContext());
        TextView textView14 = this.binding.boardingPassFront.seatNum;
        Intrinsics.checkNotNullExpressionValue(textView14, "binding.boardingPassFront.seatNum");
        ViewStyler.applyTextStyle(textView14, "bpContent2", getContext());
        TextView textView15 = this.binding.boardingPassFront.operatedByLabel;
        Intrinsics.checkNotNullExpressionValue(textView15, "binding.boardingPassFront.operatedByLabel");
        ViewStyler.applyTextStyle(textView15, "bpHeading3", getContext());
        TextView textView16 = this.binding.boardingPassFront.paxName;
        Intrinsics.checkNotNullExpressionValue(textView16, "binding.boardingPassFront.paxName");
        ViewStyler.applyTextStyle(textView16, "bpContent1", getContext());
        TextView textView17 = this.binding.boardingPassFront.cabinValue;
        Intrinsics.checkNotNullExpressionValue(textView17, "binding.boardingPassFront.cabinValue");
        ViewStyler.applyTextStyle(textView17, "bpHeading2", getContext());
        TextView textView18 = this.binding.boardingPassFront.arrTab;
        Intrinsics.checkNotNullExpressionValue(textView18, "binding.boardingPassFront.arrTab");
        ViewStyler.applyTextStyle(textView18, "bpHeading2", getContext());
        TextView textView19 = this.binding.boardingPassFront.arrTime;
        Intrinsics.checkNotNullExpressionValue(textView19, "binding.boardingPassFront.arrTime");
        ViewStyler.applyTextStyle(textView19, "bpContent1", getContext());
        TextView textView20 = this.binding.boardingPassFront.deptTab;
        Intrinsics.checkNotNullExpressionValue(textView20, "binding.boardingPassFront.deptTab");
        ViewStyler.applyTextStyle(textView20, "bpHeading2", getContext());
        TextView textView21 = this.binding.boardingPassFront.deptTime;
        Intrinsics.checkNotNullExpressionValue(textView21, "binding.boardingPassFront.deptTime");
        ViewStyler.applyTextStyle(textView21, "bpContent1", getContext());
        TextView textView22 = this.binding.boardingPassFront.boardingGrpTab;
        Intrinsics.checkNotNullExpressionValue(textView22, "binding.boardingPassFront.boardingGrpTab");
        ViewStyler.applyTextStyle(textView22, "bpHeading2", getContext());
        TextView textView23 = this.binding.boardingPassFront.boardingGrpVal;
        Intrinsics.checkNotNullExpressionValue(textView23, "binding.boardingPassFront.boardingGrpVal");
        ViewStyler.applyTextStyle(textView23, "bpContent1", getContext());
        // The two ticket-shaped containers on the front get different background keys: one for the
        // highlighted block and one for the main container.
        TicketView ticketView = this.binding.boardingPassFront.ticketView2;
        Intrinsics.checkNotNullExpressionValue(ticketView, "binding.boardingPassFront.ticketView2");
        ViewStyler.applyBackground(ticketView, "bpHighlightInfo");
        TicketView ticketView2 = this.binding.boardingPassFront.ticketView;
        Intrinsics.checkNotNullExpressionValue(ticketView2, "binding.boardingPassFront.ticketView");
        ViewStyler.applyBackground(ticketView2, "bpContainer1Bg");
        View view = this.binding.boardingPassFront.drawableView1;
        Intrinsics.checkNotNullExpressionValue(view, "binding.boardingPassFront.drawableView1");
        // Each view gets its own ButtonBackground instance. A single Drawable shared between views
        // would also share its bounds and state.
        view.setBackground(new ButtonBackground("bpContainer1Bg", 2, "", "", null, 0.0f, 48, null));
        View view2 = this.binding.boardingPassFront.drawableView2;
        Intrinsics.checkNotNullExpressionValue(view2, "binding.boardingPassFront.drawableView2");
        view2.setBackground(new ButtonBackground("bpContainer1Bg", 2, "", "", null, 0.0f, 48, null));
        TextView textView24 = this.binding.boardingPassBack.eTicket;
        Intrinsics.checkNotNullExpressionValue(textView24, "binding.boardingPassBack.eTicket");
        ViewStyler.applyTextStyle(textView24, "bpInfoHeading2", getContext());
        TextView textView25 = this.binding.boardingPassBack.eTicketNum;
        Intrinsics.checkNotNullExpressionValue(textView25, "binding.boardingPassBack.eTicketNum");
        ViewStyler.applyTextStyle(textView25, "bpInfoContent1", getContext());
        TextView textView26 = this.binding.boardingPassBack.sequenceNumberLabel;
        Intrinsics.checkNotNullExpressionValue(textView26, "binding.boardingPassBack.sequenceNumberLabel");
        ViewStyler.applyTextStyle(textView26, "bpInfoHeading2", getContext());
        TextView textView27 = this.binding.boardingPassBack.sequenceNumberValue;
        Intrinsics.checkNotNullExpressionValue(textView27, "binding.boardingPassBack.sequenceNumberValue");
        ViewStyler.applyTextStyle(textView27, "bpInfoContent1", getContext());
        TextView textView28 = this.binding.boardingPassBack.freqFlyer;
        Intrinsics.checkNotNullExpressionValue(textView28, "binding.boardingPassBack.freqFlyer");
        ViewStyler.applyTextStyle(textView28, "bpInfoHeading2", getContext());
        TextView textView29 = this.binding.boardingPassBack.ffNum;
        Intrinsics.checkNotNullExpressionValue(textView29, "binding.boardingPassBack.ffNum");
        ViewStyler.applyTextStyle(textView29, "bpInfoContent1", getContext());
        LinearLayout linearLayout = this.binding.boardingPassBack.outerCard;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.boardingPassBack.outerCard");
        ViewStyler.applyBackground(linearLayout, "bpInfoContentBg");
        RelativeLayout relativeLayout = this.binding.boardingPassBack.headerTab;
        Intrinsics.checkNotNullExpressionValue(relativeLayout, "binding.boardingPassBack.headerTab");
        ViewStyler.applyBackground(relativeLayout, "bpInfoHeaderBg");
        TextView textView30 = this.binding.boardingPassBack.pnrInfo;
        Intrinsics.checkNotNullExpressionValue(textView30, "binding.boardingPassBack.pnrInfo");
        ViewStyler.applyTextStyle(textView30, "bpInfoHeading2", getContext());
        TextView textView31 = this.binding.boardingPassBack.pnrNum;
        Intrinsics.checkNotNullExpressionValue(textView31, "binding.boardingPassBack.pnrNum");
        ViewStyler.applyTextStyle(textView31, "bpInfoContent1", getContext());
        TextView textView32 = this.binding.boardingPassBack.skLabel;
        Intrinsics.checkNotNullExpressionValue(textView32, "binding.boardingPassBack.skLabel");
        ViewStyler.applyTextStyle(textView32, "bpInfoHeading2", getContext());
        TextView textView33 = this.binding.boardingPassBack.voucherLabel;
        Intrinsics.checkNotNullExpressionValue(textView33, "binding.boardingPassBack.voucherLabel");
        ViewStyler.applyTextStyle(textView33, "bpInfoHeading2", getContext());
        TextView textView34 = this.binding.boardingPassBack.skEmptyView;
        Intrinsics.checkNotNullExpressionValue(textView34, "binding.boardingPassBack.skEmptyView");
        // The placeholder views shown when a list section is empty get a plain background key
        // rather than a text style. Their text is only ever set to "-" by bindSkAndVouchers.
        ViewStyler.applyBackground(textView34, "color3");
        TextView textView35 = this.binding.boardingPassBack.voucherEmptyView;
        Intrinsics.checkNotNullExpressionValue(textView35, "binding.boardingPassBack.voucherEmptyView");
        ViewStyler.applyBackground(textView35, "color3");
        TextView textView36 = this.binding.boardingPassBack.additionalTextLabel;
        Intrinsics.checkNotNullExpressionValue(textView36, "binding.boardingPassBack.additionalTextLabel");
        ViewStyler.applyTextStyle(textView36, "bpInfoHeading2", getContext());
        TextView textView37 = this.binding.boardingPassBack.additionalTextValue;
        Intrinsics.checkNotNullExpressionValue(textView37, "binding.boardingPassBack.additionalTextValue");
        ViewStyler.applyTextStyle(textView37, "bpInfoContent1", getContext());
        LinearLayout linearLayout2 = this.binding.boardingPassBack.outerCard;
        Intrinsics.checkNotNullExpressionValue(linearLayout2, "binding.boardingPassBack.outerCard");
        // This setBackground replaces the background that applyBackground put on outerCard earlier
        // in this method, so this ButtonBackground is what appears. Swapping the order of the two
        // steps would change the result.
        linearLayout2.setBackground(new ButtonBackground("bpInfoContentBg", 2, "", "", null, 0.0f, 48, null));
        View view3 = this.binding.boardingPassBack.corneredView;
        Intrinsics.checkNotNullExpressionValue(view3, "binding.boardingPassBack.corneredView");
        view3.setBackground(new ButtonBackground("bpInfoHeaderBg", 2, "", "", null, 0.0f, 48, null));
        ImageView imageView = this.binding.boardingPassFront.imageView;
        Intrinsics.checkNotNullExpressionValue(imageView, "binding.boardingPassFront.imageView");
        ImageLoader.load(imageView, getContext());
    }

    /**
     * Copies the pass onto both faces in one pass. Along the way it calls bindCabinClass,
     * showBarcode, bindAdditionalText and bindSkAndVouchers. It reads the display tokens through
     * getMoreInfoProperties to decide which optional rows are visible. It must run after
     * setLabels, because it overwrites the operated-by caption and hides rows that setLabels has
     * already filled.
     */
    private final void bindPassData(PassengerBoardingPass pass) {
        Date date;
        String camelFirstName;
        String camelLastName;
        ImageView imageView = this.binding.boardingPassFront.frontLogo;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // Both faces start with the same placeholder logo drawable, resolved with the view's own
        // context.
        imageView.setImageDrawable(BrowserUtilsKt.getCompatDrawable(context, Strings.placeholderIcon));
        ImageView imageView2 = this.binding.boardingPassBack.backLogo;
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        imageView2.setImageDrawable(BrowserUtilsKt.getCompatDrawable(context2, Strings.placeholderIcon));
        String departureDate = pass.getDepartureDate();
        // trailing arguments: default-argument mask and marker
        Date departureDate2 = departureDate != null ? StringExtKt.toDate(departureDate, "ddMMMyyyy HHmm", Locale.ENGLISH) : null;
        TextView textView = this.binding.boardingPassFront.dateValue;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.boardingPassFront.dateValue");
        // The same parsed Date feeds both this date line and deptTime further down, so one parse
        // serves both fields.
        textView.setText(BoardingPassFormatter.formatDate(departureDate2, "dd MMM yyyy"));
        TextView textView2 = this.binding.boardingPassFront.srcCity;
        Intrinsics.checkNotNullExpressionValue(textView2, "binding.boardingPassFront.srcCity");
        textView2.setText(pass.getSrcCity());
        TextView textView3 = this.binding.boardingPassFront.destCity;
        Intrinsics.checkNotNullExpressionValue(textView3, "binding.boardingPassFront.destCity");
        textView3.setText(pass.getDestCity());
        TextView textView4 = this.binding.boardingPassFront.srcAirport;
        Intrinsics.checkNotNullExpressionValue(textView4, "binding.boardingPassFront.srcAirport");
        textView4.setText(pass.getSrcAirport());
        TextView textView5 = this.binding.boardingPassFront.destAirport;
        Intrinsics.checkNotNullExpressionValue(textView5, "binding.boardingPassFront.destAirport");
        textView5.setText(pass.getDestAirport());
        TextView textView6 = this.binding.boardingPassFront.flightNum;
        Intrinsics.checkNotNullExpressionValue(textView6, "binding.boardingPassFront.flightNum");
        String flightNumber = pass.getFlightNumber();
        boolean hasFlightNumber = true;
        // Null and empty are treated alike. For example, a gate of "" or null shows "-", while
        // "B12" is shown as given. The same rule is repeated below for terminal, gate, seat and
        // frequent flyer number.
        if (flightNumber == null || flightNumber.length() == 0) {
            hasFlightNumber = false;
        }
        textView6.setText(!hasFlightNumber ? "-" : pass.getFlightNumber());
        TextView textView7 = this.binding.boardingPassFront.terminalNum;
        Intrinsics.checkNotNullExpressionValue(textView7, "binding.boardingPassFront.terminalNum");
        String terminal = pass.getTerminal();
        boolean hasTerminal = true;
        if (terminal == null || terminal.length() == 0) {
            hasTerminal = false;
        }
        textView7.setText(!hasTerminal ? "-" : pass.getTerminal());
        TextView textView8 = this.binding.boardingPassFront.gateNum;
        Intrinsics.checkNotNullExpressionValue(textView8, "binding.boardingPassFront.gateNum");
        String gate = pass.getGate();
        boolean hasGate = true;
        if (gate == null || gate.length() == 0) {
            hasGate = false;
        }
        textView8.setText(!hasGate ? "-" : pass.getGate());
        TextView textView9 = this.binding.boardingPassFront.seatNum;
        Intrinsics.checkNotNullExpressionValue(textView9, "binding.boardingPassFront.seatNum");
        String seat = pass.getSeat();
        boolean hasSeat = true;
        if (seat == null || seat.length() == 0) {
            hasSeat = false;
        }
        textView9.setText(!hasSeat ? "-" : pass.getSeat());
        StringBuilder sb2 = new StringBuilder();
        String firstName = pass.getFirstName();
        String str = "";
        // The first name is camel-cased when present and replaced by "" when it is null or
        // toCamelCase returns null. A single space always follows it. So a missing first name
        // leaves the text starting with a space, and with both names missing the text is just " ".
        sb2.append((firstName == null || (camelFirstName = StringExtKt.toCamelCase(firstName)) == null) ? str : camelFirstName).append(" ");
        String lastName = pass.getLastName();
        // The last name follows the same rule, reusing str, which still holds "" from the
        // first-name step.
        if (!(lastName == null || (camelLastName = StringExtKt.toCamelCase(lastName)) == null)) {
            str = camelLastName;
        }
        StringBuilder append = sb2.append(str);
        TextView textView10 = this.binding.boardingPassFront.paxName;
        Intrinsics.checkNotNullExpressionValue(textView10, "binding.boardingPassFront.paxName");
        textView10.setText(append.toString());
        // Cabin details are bound by a separate helper, which also decides whether the cabin row
        // is visible.
        bindCabinClass(pass);
        String arrivalTime = pass.getArrivalTime();
        if (arrivalTime != null) {
            // Arrival uses a different, ISO-style pattern from departure. A time part of
            // "T13:05:00" ends up as "13:05". When the string is null or does not parse, date is
            // null and setText(null) leaves arrTime empty.
            date = StringExtKt.toDate(arrivalTime, "yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        } else {
            date = null;
        }
        TextView textView11 = this.binding.boardingPassFront.arrTime;
        Intrinsics.checkNotNullExpressionValue(textView11, "binding.boardingPassFront.arrTime");
        textView11.setText(date != null ? DateFormatter.format(date, "HH:mm") : null);
        TextView textView12 = this.binding.boardingPassFront.deptTime;
        Intrinsics.checkNotNullExpressionValue(textView12, "binding.boardingPassFront.deptTime");
        textView12.setText(departureDate2 != null ? DateFormatter.format(departureDate2, "HH:mm") : null);
        // String.valueOf turns whatever getBarcode returns into text; a null barcode becomes the
        // four-character string "null". showBarcode catches and logs its own failures, so a bad
        // barcode does not stop the rest of the binding.
        showBarcode(String.valueOf(pass.getBarcode()));
        TextView textView13 = this.binding.boardingPassBack.eTicketNum;
        Intrinsics.checkNotNullExpressionValue(textView13, "binding.boardingPassBack.eTicketNum");
        textView13.setText(pass.getETicketNumber());
        TextView textView14 = this.binding.boardingPassBack.sequenceNumberValue;
        Intrinsics.checkNotNullExpressionValue(textView14, "binding.boardingPassBack.sequenceNumberValue");
        textView14.setText(pass.getSequenceNumber());
        // Both additional-text views are hidden here as a default. bindAdditionalText sets the
        // visibility of both in each of its three branches, so its choice is final.
        View view = this.binding.boardingPassBack.additionalTextLabel;
        Intrinsics.checkNotNullExpressionValue(view, "binding.boardingPassBack.additionalTextLabel");
        view.setVisibility(View.GONE);
        View view2 = this.binding.boardingPassBack.additionalTextValue;
        Intrinsics.checkNotNullExpressionValue(view2, "binding.boardingPassBack.additionalTextValue");
        view2.setVisibility(View.GONE);
        bindAdditionalText(pass);
        TextView textView15 = this.binding.boardingPassBack.ffNum;
        Intrinsics.checkNotNullExpressionValue(textView15, "binding.boardingPassBack.ffNum");
        String frequentFlyerNumber = pass.getFrequentFlyerNumber();
        boolean hasFrequentFlyerNumber = true;
        if (frequentFlyerNumber == null || frequentFlyerNumber.length() == 0) {
            hasFrequentFlyerNumber = false;
        }
        textView15.setText(!hasFrequentFlyerNumber ? "-" : pass.getFrequentFlyerNumber());
        TextView textView16 = this.binding.boardingPassBack.pnrNum;
        Intrinsics.checkNotNullExpressionValue(textView16, "binding.boardingPassBack.pnrNum");
        textView16.setText(pass.getPnr());
        // The boarding group row appears only when the BGRP token is listed in the config.
        // Otherwise both its caption and its value are removed from the layout.
        if (getMoreInfoProperties().contains("BGRP")) {
            String string = LocalizedStrings.Companion.getString("tx_merciapps_boarding_group_type");
            String boardingGroup = pass.getBoardingGroup();
            if (boardingGroup == null) {
                boardingGroup = "";
            }
            // The group is put into the localized template even when it is empty. In that case the
            // formatted text is thrown away and replaced by "-" a few lines below.
            String formatValues = StringExtKt.formatValues(string, CollectionsKt.listOf(boardingGroup));
            TextView textView17 = this.binding.boardingPassFront.boardingGrpVal;
            Intrinsics.checkNotNullExpressionValue(textView17, "binding.boardingPassFront.boardingGrpVal");
            String boardingGroup2 = pass.getBoardingGroup();
            boolean hasBoardingGroup = true;
            if (boardingGroup2 == null || boardingGroup2.length() == 0) {
                hasBoardingGroup = false;
            }
            if (!hasBoardingGroup) {
                formatValues = "-";
            }
            textView17.setText(formatValues);
        } else {
            View view3 = this.binding.boardingPassFront.boardingGrpTab;
            Intrinsics.checkNotNullExpressionValue(view3, "binding.boardingPassFront.boardingGrpTab");
            view3.setVisibility(View.GONE);
            View view4 = this.binding.boardingPassFront.boardingGrpVal;
            Intrinsics.checkNotNullExpressionValue(view4, "binding.boardingPassFront.boardingGrpVal");
            view4.setVisibility(View.GONE);
        }
        String operatingAirlineCode = pass.getOperatingAirlineCode();
        // The operated-by line is hidden when the pass has no operating airline code. It is also
        // hidden when the code equals the configured AIRLINE_CODE, compared without regard to
        // case, so "ab" and "AB" count as the same carrier.
        if (!(operatingAirlineCode == null || operatingAirlineCode.length() == 0)) {
            if (StringsKt.equals(pass.getOperatingAirlineCode(), DxRequestClient.INSTANCE.getConfigValue(getContext(), "AIRLINE_CODE"), true)) {
                this.binding.boardingPassFront.operatedByLabel.setVisibility(View.GONE);
            } else {
                this.binding.boardingPassFront.operatedByLabel.setVisibility(View.VISIBLE);
                TextView textView18 = this.binding.boardingPassFront.operatedByLabel;
                Intrinsics.checkNotNullExpressionValue(textView18, "binding.boardingPassFront.operatedByLabel");
                String string2 = LocalizedStrings.Companion.getString("tx_merciapps_operatedby");
                String operatedByName = pass.getOperatedByName();
                String operatedBy;
                if (operatedByName != null) {
                    operatedBy = operatedByName;
                } else {
                    operatedBy = "";
                }
                // This overwrites the bare caption set in setLabels with the template filled with
                // the operating carrier's name. A null name is put in as "", so the template still
                // shows.
                textView18.setText(StringExtKt.formatValues(string2, CollectionsKt.listOf(operatedBy)));
            }
        } else {
            this.binding.boardingPassFront.operatedByLabel.setVisibility(View.GONE);
        }
        // The list sections on the back are bound last. Errors while parsing them are logged
        // inside that helper, so every earlier field is already filled by then.
        bindSkAndVouchers(pass);
    }

    /**
     * Builds a new adapter over the filtered list, replacing any earlier one, and attaches it to
     * the skElements RecyclerView. In the LinearLayoutManager, orientation 0 is horizontal and
     * false means items are not laid out in reverse, so entries run left to right in list order.
     */
    private final void setupSkElements(ArrayList<String> arrayList) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        this.skElementsAdapter = new ElementListAdapter(context, arrayList);
        RecyclerView recyclerView = this.binding.boardingPassBack.skElementView;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.boardingPassBack.skElementView");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        RecyclerView recyclerView2 = this.binding.boardingPassBack.skElementView;
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "binding.boardingPassBack.skElementView");
        ElementListAdapter skElementsAdapter2 = this.skElementsAdapter;
        if (skElementsAdapter2 != null) {
            recyclerView2.setAdapter(skElementsAdapter2);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("skElementsAdapter");
            throw null;
        }
    }

    /**
     * Same setup as setupSkElements, but for the voucher RecyclerView and its own adapter field.
     * The two lists never share an adapter.
     */
    private final void setupVouchers(ArrayList<String> arrayList) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        this.vouchersAdapter = new ElementListAdapter(context, arrayList);
        RecyclerView recyclerView = this.binding.boardingPassBack.voucherView;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.boardingPassBack.voucherView");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        RecyclerView recyclerView2 = this.binding.boardingPassBack.voucherView;
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "binding.boardingPassBack.voucherView");
        ElementListAdapter vouchersAdapter2 = this.vouchersAdapter;
        if (vouchersAdapter2 != null) {
            recyclerView2.setAdapter(vouchersAdapter2);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("vouchersAdapter");
            throw null;
        }
    }

    private final void showAllianceLogo() {
        // The drawable is looked up by name at runtime, so an app that ships no
        // img_airline_alliance resource gets 0. In that case the logo keeps whatever visibility
        // the layout gives it.
        int identifier = getResources().getIdentifier("img_airline_alliance", "drawable", getContext().getPackageName());
        if (identifier != 0) {
            this.binding.boardingPassFront.allianceLogo.setImageResource(identifier);
            View view = this.binding.boardingPassFront.allianceLogo;
            Intrinsics.checkNotNullExpressionValue(view, "binding.boardingPassFront.allianceLogo");
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the displayMoreMbp config on every call and splits it on commas, with case-sensitive
     * matching and no limit (0). Example: "BGRP,ATXT" gives ["BGRP","ATXT"]. Entries are not
     * trimmed, so "BGRP, ATXT" yields " ATXT", which does not match the "ATXT" check. An empty
     * config value returns the empty list without splitting.
     */
    private final List<String> getMoreInfoProperties() {
        String displayProps = LocalizedStrings.Companion.getConfigValue("displayMoreMbp");
        List<String> emptyList = CollectionsKt.emptyList();
        if (displayProps.length() > 0) {
            return StringsKt.split((CharSequence) displayProps, new String[]{","}, false, 0);
        }
        return emptyList;
    }

    /**
     * Static accessor through which the anonymous flip listeners read the binding field of the
     * enclosing view.
     */
    public static final LayoutBoardingpassBinding getBinding(BoardingPassView view) {
        return view.binding;
    }

    private final void bindCabinClass(PassengerBoardingPass pass) {
        // Passes nine cabin and frequent-flyer fields of the pass to the formatter, which returns
        // the text to show. The row appears only when that text is not empty; an empty result
        // removes the view from the layout.
        CharSequence buildCabinTierInfo = BoardingPassFormatter.buildCabinTierInfo(pass.getCabinClass(), pass.getCabinSubclass(), pass.getCabinName(), pass.getCabinTier(), pass.getCabinDescription(), pass.getFrequentFlyerNumber(), pass.getCabinCode(), pass.getCabinSeatType(), pass.getCabinDetails());
        if (buildCabinTierInfo.length() > 0) {
            View view = this.binding.boardingPassFront.cabinValue;
            Intrinsics.checkNotNullExpressionValue(view, "binding.boardingPassFront.cabinValue");
            view.setVisibility(View.VISIBLE);
            TextView textView = this.binding.boardingPassFront.cabinValue;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.boardingPassFront.cabinValue");
            textView.setText(buildCabinTierInfo);
            return;
        }
        View view2 = this.binding.boardingPassFront.cabinValue;
        Intrinsics.checkNotNullExpressionValue(view2, "binding.boardingPassFront.cabinValue");
        view2.setVisibility(View.GONE);
    }

    /**
     * Sets every fixed caption on both faces from localized keys. The operated-by caption set here
     * is only a default: bindPassData either hides that label or replaces its text with a
     * formatted version.
     */
    private final void setLabels() {
        TextView textView = this.binding.boardingPassFront.dateTab;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.boardingPassFront.dateTab");
        textView.setText(LocalizedStrings.Companion.getString("tx_merci_text_fifo_date"));
        TextView textView2 = this.binding.boardingPassFront.flightTab;
        Intrinsics.checkNotNullExpressionValue(textView2, "binding.boardingPassFront.flightTab");
        textView2.setText(LocalizedStrings.Companion.getString("tx_merci_text_flight"));
        TextView textView3 = this.binding.boardingPassFront.gateTab;
        Intrinsics.checkNotNullExpressionValue(textView3, "binding.boardingPassFront.gateTab");
        textView3.setText(LocalizedStrings.Companion.getString("tx_merci_fs_gate"));
        TextView textView4 = this.binding.boardingPassFront.terminalTab;
        Intrinsics.checkNotNullExpressionValue(textView4, "binding.boardingPassFront.terminalTab");
        textView4.setText(LocalizedStrings.Companion.getString("tx_merci_text_terminal"));
        TextView textView5 = this.binding.boardingPassFront.seatTab;
        Intrinsics.checkNotNullExpressionValue(textView5, "binding.boardingPassFront.seatTab");
        textView5.setText(LocalizedStrings.Companion.getString("tx_merci_text_mybook_seat"));
        TextView textView6 = this.binding.boardingPassFront.arrTab;
        Intrinsics.checkNotNullExpressionValue(textView6, "binding.boardingPassFront.arrTab");
        textView6.setText(LocalizedStrings.Companion.getString("tx_merciapps_boarding_time"));
        TextView textView7 = this.binding.boardingPassFront.deptTab;
        Intrinsics.checkNotNullExpressionValue(textView7, "binding.boardingPassFront.deptTab");
        textView7.setText(LocalizedStrings.Companion.getString("tx_merciapps_departure_time"));
        TextView textView8 = this.binding.boardingPassBack.eTicket;
        Intrinsics.checkNotNullExpressionValue(textView8, "binding.boardingPassBack.eTicket");
        textView8.setText(LocalizedStrings.Companion.getString("tx_merci_text_eticket"));
        TextView textView9 = this.binding.boardingPassBack.sequenceNumberLabel;
        Intrinsics.checkNotNullExpressionValue(textView9, "binding.boardingPassBack.sequenceNumberLabel");
        textView9.setText(LocalizedStrings.Companion.getString("tx_merciapps_sequence_number"));
        TextView textView10 = this.binding.boardingPassBack.freqFlyer;
        Intrinsics.checkNotNullExpressionValue(textView10, "binding.boardingPassBack.freqFlyer");
        textView10.setText(LocalizedStrings.Companion.getString("tx_merciapps_lbl_frequent_flyer"));
        TextView textView11 = this.binding.boardingPassBack.pnrInfo;
        Intrinsics.checkNotNullExpressionValue(textView11, "binding.boardingPassBack.pnrInfo");
        textView11.setText(LocalizedStrings.Companion.getString("tx_merciapps_title_str_pnr"));
        TextView textView12 = this.binding.boardingPassFront.operatedByLabel;
        Intrinsics.checkNotNullExpressionValue(textView12, "binding.boardingPassFront.operatedByLabel");
        textView12.setText(LocalizedStrings.Companion.getString("tx_merciapps_operatedby"));
        TextView textView13 = this.binding.boardingPassBack.skLabel;
        Intrinsics.checkNotNullExpressionValue(textView13, "binding.boardingPassBack.skLabel");
        textView13.setText(LocalizedStrings.Companion.getString("tx_merciapps_sk_element"));
        TextView textView14 = this.binding.boardingPassFront.boardingGrpTab;
        Intrinsics.checkNotNullExpressionValue(textView14, "binding.boardingPassFront.boardingGrpTab");
        textView14.setText(LocalizedStrings.Companion.getString("tx_merciapps_boarding_group"));
        TextView textView15 = this.binding.boardingPassBack.voucherLabel;
        Intrinsics.checkNotNullExpressionValue(textView15, "binding.boardingPassBack.voucherLabel");
        textView15.setText(LocalizedStrings.Companion.getString("tx_merciapps_vouchers"));
        TextView textView16 = this.binding.boardingPassBack.additionalTextLabel;
        Intrinsics.checkNotNullExpressionValue(textView16, "binding.boardingPassBack.additionalTextLabel");
        String string = LocalizedStrings.Companion.getString("tx_merciapps_additional_text");
        boolean hasLabel = true;
        if (string == null || string.length() == 0) {
            hasLabel = false;
        }
        // Falls back to the literal "Additional Text" when the localized lookup returns null or
        // "". Otherwise the same key is looked up a second time to get the value shown.
        textView16.setText(!hasLabel ? "Additional Text" : LocalizedStrings.Companion.getString("tx_merciapps_additional_text"));
    }

    /**
     * Three outcomes. When the ATXT token is listed and the pass has text, the text is shown. When
     * the token is listed and the text is null or empty, the row is shown with "-". When the token
     * is absent, both views are hidden.
     */
    private final void bindAdditionalText(PassengerBoardingPass pass) {
        List<String> moreInfoProperties = getMoreInfoProperties();
        if (!moreInfoProperties.isEmpty() && moreInfoProperties.contains("ATXT")) {
            CharSequence additionalText = pass.getAdditionalText();
            boolean isAdditionalTextEmpty = true;
            if (!(additionalText == null || additionalText.length() == 0)) {
                isAdditionalTextEmpty = false;
            }
            if (!isAdditionalTextEmpty) {
                View view = this.binding.boardingPassBack.additionalTextLabel;
                Intrinsics.checkNotNullExpressionValue(view, "binding.boardingPassBack.additionalTextLabel");
                view.setVisibility(View.VISIBLE);
                View view2 = this.binding.boardingPassBack.additionalTextValue;
                Intrinsics.checkNotNullExpressionValue(view2, "binding.boardingPassBack.additionalTextValue");
                view2.setVisibility(View.VISIBLE);
                TextView textView = this.binding.boardingPassBack.additionalTextValue;
                Intrinsics.checkNotNullExpressionValue(textView, "binding.boardingPassBack.additionalTextValue");
                textView.setText(pass.getAdditionalText());
                return;
            }
            View view3 = this.binding.boardingPassBack.additionalTextLabel;
            Intrinsics.checkNotNullExpressionValue(view3, "binding.boardingPassBack.additionalTextLabel");
            view3.setVisibility(View.VISIBLE);
            View view4 = this.binding.boardingPassBack.additionalTextValue;
            Intrinsics.checkNotNullExpressionValue(view4, "binding.boardingPassBack.additionalTextValue");
            view4.setVisibility(View.VISIBLE);
            TextView textView2 = this.binding.boardingPassBack.additionalTextValue;
            Intrinsics.checkNotNullExpressionValue(textView2, "binding.boardingPassBack.additionalTextValue");
            textView2.setText("-");
            return;
        }
        View view5 = this.binding.boardingPassBack.additionalTextValue;
        Intrinsics.checkNotNullExpressionValue(view5, "binding.boardingPassBack.additionalTextValue");
        view5.setVisibility(View.GONE);
        View view6 = this.binding.boardingPassBack.additionalTextLabel;
        Intrinsics.checkNotNullExpressionValue(view6, "binding.boardingPassBack.additionalTextLabel");
        view6.setVisibility(View.GONE);
    }

    /**
     * Handles two independent sections, skElements and vouchers, with the same rules. When a
     * section's token is absent, its list, empty placeholder and caption are all hidden. When the
     * token is present but the value is empty, only the "-" placeholder shows. Otherwise the
     * comma-separated value is filtered against a restricted list from config and bound to a
     * RecyclerView. A failure in one section does not stop the other.
     */
    private final void bindSkAndVouchers(PassengerBoardingPass pass) {
        boolean isSkElementsEmpty;
        boolean isVouchersEmpty;
        List<String> moreInfoProperties = getMoreInfoProperties();
        // Without the SSRSK token, all three skElements views are removed from the layout, caption
        // included.
        if (moreInfoProperties.isEmpty() || !moreInfoProperties.contains("SSRSK")) {
            View view = this.binding.boardingPassBack.skElementView;
            Intrinsics.checkNotNullExpressionValue(view, "binding.boardingPassBack.skElementView");
            view.setVisibility(View.GONE);
            View view2 = this.binding.boardingPassBack.skEmptyView;
            Intrinsics.checkNotNullExpressionValue(view2, "binding.boardingPassBack.skEmptyView");
            view2.setVisibility(View.GONE);
            View view3 = this.binding.boardingPassBack.skLabel;
            Intrinsics.checkNotNullExpressionValue(view3, "binding.boardingPassBack.skLabel");
            view3.setVisibility(View.GONE);
        } else {
            CharSequence skElements = pass.getSkElements();
            if (skElements == null || skElements.length() == 0) {
                isSkElementsEmpty = true;
            } else {
                isSkElementsEmpty = false;
            }
            if (!isSkElementsEmpty) {
                try {
                    String skElements2 = pass.getSkElements();
                    Intrinsics.checkNotNull(skElements2);
                    // The value is split on ',' without trimming, so "A,B" gives ["A","B"] and "A,
                    // B" gives ["A"," B"]. VoucherFilter then drops entries according to the
                    // restrictedSKList config before the adapter is built.
                    List<String> skElementList = StringsKt.split((CharSequence) skElements2, new char[]{','}, false, 0);
                    String restrictedSkList = LocalizedStrings.Companion.getConfigValue("restrictedSKList");
                    setupSkElements(VoucherFilter.INSTANCE.filterVouchers(skElementList, restrictedSkList));
                } catch (Exception e) {
                    AppLog.error(e.toString());
                }
            } else {
                // The token is present but the pass has no skElements, so the list is hidden and
                // the placeholder shows "-".
                View view4 = this.binding.boardingPassBack.skElementView;
                Intrinsics.checkNotNullExpressionValue(view4, "binding.boardingPassBack.skElementView");
                view4.setVisibility(View.GONE);
                View view5 = this.binding.boardingPassBack.skEmptyView;
                Intrinsics.checkNotNullExpressionValue(view5, "binding.boardingPassBack.skEmptyView");
                view5.setVisibility(View.VISIBLE);
                TextView textView = this.binding.boardingPassBack.skEmptyView;
                Intrinsics.checkNotNullExpressionValue(textView, "binding.boardingPassBack.skEmptyView");
                textView.setText("-");
            }
        }
        // Vouchers follow the same three-way rule as skElements, but under the VCHR token and
        // filtered with a separate restrictedVoucherList config value.
        if (moreInfoProperties.isEmpty() || !moreInfoProperties.contains("VCHR")) {
            View view6 = this.binding.boardingPassBack.voucherView;
            Intrinsics.checkNotNullExpressionValue(view6, "binding.boardingPassBack.voucherView");
            view6.setVisibility(View.GONE);
            View view7 = this.binding.boardingPassBack.voucherEmptyView;
            Intrinsics.checkNotNullExpressionValue(view7, "binding.boardingPassBack.voucherEmptyView");
            view7.setVisibility(View.GONE);
            View view8 = this.binding.boardingPassBack.voucherLabel;
            Intrinsics.checkNotNullExpressionValue(view8, "binding.boardingPassBack.voucherLabel");
            view8.setVisibility(View.GONE);
            return;
        }
        CharSequence vouchers = pass.getVouchers();
        if (vouchers == null || vouchers.length() == 0) {
            isVouchersEmpty = true;
        } else {
            isVouchersEmpty = false;
        }
        if (!isVouchersEmpty) {
            try {
                String vouchers2 = pass.getVouchers();
                Intrinsics.checkNotNull(vouchers2);
                List<String> voucherList = StringsKt.split((CharSequence) vouchers2, new char[]{','}, false, 0);
                String restrictedVoucherList = LocalizedStrings.Companion.getConfigValue("restrictedVoucherList");
                setupVouchers(VoucherFilter.INSTANCE.filterVouchers(voucherList, restrictedVoucherList));
            } catch (Exception e) {
                AppLog.error(e.toString());
            }
            // The filtered-list branch returns here so that the empty-value branch below runs only
            // when the voucher string is null or empty.
            return;
        }
        View view9 = this.binding.boardingPassBack.voucherView;
        Intrinsics.checkNotNullExpressionValue(view9, "binding.boardingPassBack.voucherView");
        view9.setVisibility(View.GONE);
        View view10 = this.binding.boardingPassBack.voucherEmptyView;
        Intrinsics.checkNotNullExpressionValue(view10, "binding.boardingPassBack.voucherEmptyView");
        view10.setVisibility(View.VISIBLE);
        TextView textView2 = this.binding.boardingPassBack.voucherEmptyView;
        Intrinsics.checkNotNullExpressionValue(textView2, "binding.boardingPassBack.voucherEmptyView");
        textView2.setText("-");
    }

    /**
     * Treats the string as Base64 with the default flags (0) and decodes the resulting bytes as an
     * image. If the bytes are not a decodable image, decodeStream returns null and the barcode
     * ImageView is cleared. Malformed Base64 throws IllegalArgumentException, which is caught here
     * and only its message is logged.
     */
    private final void showBarcode(String str) {
        try {
            Bitmap bitmapImage = BitmapFactory.decodeStream(new ByteArrayInputStream(Base64.decode(str, 0)));
            this.binding.boardingPassFront.barcodeImage.setImageBitmap(bitmapImage);
        } catch (Exception e) {
            AppLog.error(e.getMessage());
        }
    }

    /**
     * Order matters. The binding is inflated first because every later step reads it. Styles and
     * captions are applied before bindPassData, since bindPassData overwrites some captions and
     * hides rows. The alliance logo lookup runs last and only changes visibility when the drawable
     * exists.
     */
    public BoardingPassView(Context context, PassengerBoardingPass pass, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(pass, "boardingPassData");
        // Passing this as the parent with attachToParent true adds the inflated layout as this
        // view's child, so no separate addView call is needed.
        LayoutBoardingpassBinding inflate = LayoutBoardingpassBinding.inflate(LayoutInflater.from(context), this, true);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutBoardingpassBindin…           true\n        )");
        this.binding = inflate;
        applyLabelStyles();
        setLabels();
        setupCardFlipAnimations();
        bindPassData(pass);
        showAllianceLogo();
    }

    public BoardingPassView(Context context, PassengerBoardingPass pass, AttributeSet attributeSet, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 4 of the mask says the attribute set was not supplied, so null is used in its place.
        // For example, i = 4 passes null, while i = 0 forwards attributeSet unchanged; context and
        // pass are always forwarded.
        this(context, pass, (i & 4) != 0 ? null : attributeSet);
    }
}
