/*
 * Shows a departure and arrival date pair inside a styled box and animates it between a full form
 * and a compact form. The constructor inflates the layout binding, copies each child view into a
 * field and styles it, and applyStyles also works out the scale factor the animations need.
 * showDepDates/showDeptEmpty and showArrDates/showArrEmpty switch each side between its date
 * labels and a placeholder, and setTripType and showEmptyMessage combine them into the two overall
 * states. animateShow and animateHide mirror each other and share the isCollapsed and isAnimating
 * flags, so animateHide proceeds only once animateShow's posted work has marked the view collapsed
 * and no animation is running.
 */
package com.dalrotia.mdp.uikit.dateselector;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.config.AppConfigHolder.LocalizedStrings;
import app.browser.DimenUtils;
import app.browser.ImageLoader;
import app.core.style.ViewStyler;
import com.dalrotia.mdp.drawable.shapes.ButtonBackground;

import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.androidLibs.databinding.LayoutDateSelectorBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The constructor fills every view field below from the binding. The setters only swap a field, so
 * the binding and the view tree keep the original views.
 */
public final class DateSelector extends ConstraintLayout {
    private LayoutDateSelectorBinding binding;
    private TextView titleView;
    private ConstraintLayout dateLayout;
    private TextView depDateView;
    private TextView depMonthYearView;
    private TextView depDayView;
    private TextView arrDateView;
    private TextView arrMonthYearView;
    private TextView arrDayView;
    private FrameLayout dateHyphenView;
    private TextView commaView;
    // Relative text size difference between the month/year and the day labels.
    private float scale;
    private TextView deptEmpty;
    private TextView arrEmpty;
    private TextView emptyView;
    private ConstraintLayout dateSelectorView;
    /**
     * animateShow's posted runnable sets this true and animateHide's sets it false; it decides
     * which of the two may start.
     */
    private boolean isCollapsed;
    /**
     * True from the start of a posted animation until the departure day label's end action runs;
     * neither animate method starts while it is set.
     */
    private boolean isAnimating;
    private ImageView arrowView;
    // 1 for left-to-right layouts, -1 for right-to-left layouts.
    private int directionValue = 1;

    public DateSelector(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating with attachToRoot true adds the layout's views as children of this view, so
        // the binding's fields point at live children.
        LayoutDateSelectorBinding binding = LayoutDateSelectorBinding.inflate(LayoutInflater.from(context), this, true);
        this.binding = binding;
        TextView titleView = this.binding.titleView;
        this.titleView = titleView;
        ConstraintLayout dateLayout = this.binding.dateLayout;
        this.dateLayout = dateLayout;
        TextView depDateView = this.binding.depDateView;
        this.depDateView = depDateView;
        TextView depMonthYearView = this.binding.depMonthYearView;
        this.depMonthYearView = depMonthYearView;
        TextView depDayView = this.binding.depDayView;
        this.depDayView = depDayView;
        TextView arrDateView = this.binding.arrDateView;
        this.arrDateView = arrDateView;
        TextView arrMonthYearView = this.binding.arrMonthYearView;
        this.arrMonthYearView = arrMonthYearView;
        TextView arrDayView = this.binding.arrDayView;
        this.arrDayView = arrDayView;
        FrameLayout dateHyphen = this.binding.dateHyphen;
        this.dateHyphenView = dateHyphen;
        TextView commaView = this.binding.commaView;
        this.commaView = commaView;
        TextView deptEmpty = this.binding.deptEmpty;
        this.deptEmpty = deptEmpty;
        TextView arrEmpty = this.binding.arrEmpty;
        this.arrEmpty = arrEmpty;
        TextView emptyView = this.binding.emptyView;
        this.emptyView = emptyView;
        ConstraintLayout dateSelectorView = this.binding.dateSelectorView;
        this.dateSelectorView = dateSelectorView;
        ImageView arrowView = this.binding.arrowView;
        this.arrowView = arrowView;
        // Styling must come after the fields are assigned, because applyStyles reads them and
        // takes the scale from the styled text sizes.
        applyStyles();
    }

    /**
     * How far the departure day label moves sideways: the measured widths of the month/year label
     * and the comma added together, e.g. 80 px plus 6 px gives 86 px. Measured widths are zero
     * before the first measure pass.
     */
    private final float getTransX() {
        return depMonthYearView.getMeasuredWidth() + commaView.getMeasuredWidth();
    }

    // Vertical distance from the given view's centre to the departure date's centre.
    private final float getTransY(View view) {
        // Centres use integer division on pixel edges, so odd sums are truncated. Example: date
        // top 10 and bottom 50 give centre 30; view top 40 and bottom 60 give centre 50; the
        // result is -20, so the view must move up 20 px to line up.
        float top = (depDateView.getTop() + depDateView.getBottom()) / 2 - (view.getTop() + view.getBottom()) / 2;
        return top;
    }

    /**
     * Reads the layout direction from the application's configuration, not from this view; 1 is
     * View.LAYOUT_DIRECTION_RTL. It only ever sets directionValue to -1, and a null anywhere in
     * the chain leaves the current value in place.
     */
    private final void getLocaleFromContext() {
        Context context = getContext();
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                Resources resources = applicationContext.getResources();
                if (resources != null) {
                    Configuration configuration = resources.getConfiguration();
                    if (configuration != null && configuration.getLayoutDirection() == 1) {
                        directionValue = -1;
                    }
                }
            }
        }
    }

    private final void applyStyles() {
        // The date box background is built from named style keys instead of a drawable resource.
        dateLayout.setBackground(new ButtonBackground("widgetBorder", 1, "widgetBg", "widgetBorderShadow", null, 0.0f, 48, null));
        ViewStyler.styleView(dateHyphenView, "searchHeading3");
        ViewStyler.styleText(titleView, "searchHeading2", getContext());
        ViewStyler.styleText(depDateView, "searchHeading3", getContext());
        ViewStyler.styleText(depMonthYearView, "searchContent2", getContext());
        ViewStyler.styleText(commaView, "searchContent2", getContext());
        ViewStyler.styleText(depDayView, "searchContent3", getContext());
        ViewStyler.styleText(arrDateView, "searchHeading3", getContext());
        ViewStyler.styleText(arrMonthYearView, "searchContent2", getContext());
        ViewStyler.styleText(arrDayView, "searchContent3", getContext());
        ViewStyler.styleText(deptEmpty, "searchContent2", getContext());
        ViewStyler.styleText(arrEmpty, "searchContent2", getContext());
        ViewStyler.styleText(emptyView, "searchContent1", getContext());
        ImageView imageView = arrowView;
        Context context = getContext();
        // Loads the arrow image into arrowView using this view's context.
        ImageLoader.load(imageView, context);
        // Runs after the labels are styled so the real text sizes are used. Example: month/year at
        // 14 px and day at 12 px give (14 - 12) / 12 ≈ 0.1667.
        scale = (depMonthYearView.getTextSize() - depDayView.getTextSize()) / ((float) depDayView.getTextSize());
    }

    public final void showDeptEmpty() {
        // Hides every departure date label and shows the placeholder, then re-anchors the hyphen
        // to the placeholder, because the month/year label it normally follows is now GONE.
        ConstraintLayout layout = dateLayout;
        depDateView.setVisibility(View.GONE);
        depMonthYearView.setVisibility(View.GONE);
        depDateView.setVisibility(View.GONE);
        depDayView.setVisibility(View.GONE);
        deptEmpty.setVisibility(View.VISIBLE);
        commaView.setVisibility(View.GONE);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        // In ConstraintSet, 6 is START and 7 is END, so this ties the hyphen's start to the
        // placeholder's end with a 40 px margin. Cloning the current constraints first keeps all
        // the others as they were.
        constraintSet.connect(R.id.dateHyphen, 6, R.id.deptEmpty, 7, 40);
        constraintSet.applyTo(layout);
    }

    public final void disableClick() {
        // Only the outer container's clickability changes; the empty message switches to the
        // disabled text style so its look matches.
        dateSelectorView.setClickable(false);
        ViewStyler.styleText(emptyView, "disabledLabel1", getContext());
    }

    public final void enableClick() {
        // Restores clickability and the empty message's normal style, the reverse of disableClick.
        dateSelectorView.setClickable(true);
        ViewStyler.styleText(emptyView, "searchContent1", getContext());
    }

    public final void showDepDates() {
        ConstraintLayout layout = dateLayout;
        commaView.setVisibility(View.VISIBLE);
        depDateView.setVisibility(View.VISIBLE);
        depMonthYearView.setVisibility(View.VISIBLE);
        depDateView.setVisibility(View.VISIBLE);
        depDayView.setVisibility(View.VISIBLE);
        deptEmpty.setVisibility(View.GONE);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        // Ties the hyphen back to the month/year label, undoing showDeptEmpty with the same 40 px
        // margin.
        constraintSet.connect(R.id.dateHyphen, 6, R.id.depMonthYearView, 7, 40);
        constraintSet.applyTo(layout);
    }

    public final void showArrDates() {
        // Only visibility changes on the arrival side; the hyphen's constraints are left as they
        // are.
        arrDateView.setVisibility(View.VISIBLE);
        arrMonthYearView.setVisibility(View.VISIBLE);
        arrDateView.setVisibility(View.VISIBLE);
        arrDayView.setVisibility(View.VISIBLE);
        arrEmpty.setVisibility(View.GONE);
    }

    public final void showArrEmpty() {
        arrDateView.setVisibility(View.GONE);
        arrMonthYearView.setVisibility(View.GONE);
        arrDateView.setVisibility(View.GONE);
        arrDayView.setVisibility(View.GONE);
        arrEmpty.setVisibility(View.VISIBLE);
    }

    public final void animateShow(long duration, Function0<Unit> onComplete) {
        // Starts only from the expanded, idle state; the flags themselves are set inside the
        // posted runnable.
        if (!isCollapsed && !isAnimating) {
            // Posting defers the work to the view's message queue, so the widths and positions
            // that getTransX and getTransY read are taken when the runnable runs, not at call
            // time.
            dateLayout.post(new Runnable() {
                @Override
                public final void run() {
                    // The direction is read again on each run, so the sideways move uses the
                    // current sign.
                    DateSelector.this.getLocaleFromContext();
                    DateSelector.this.isAnimating = true;
                    // Fades the hyphen and every arrival label out by a full unit of alpha and the
                    // comma in by one, leaving only the compact departure date.
                    ViewPropertyAnimator hyphenAlpha = DateSelector.this.dateHyphenView.animate().alphaBy(-1.0F);
                    hyphenAlpha.setDuration(duration);
                    ViewPropertyAnimator arrDateAlpha = DateSelector.this.getArrDateView().animate().alphaBy(-1.0F);
                    arrDateAlpha.setDuration(duration);
                    ViewPropertyAnimator arrMonthYearAlpha = DateSelector.this.getArrMonthYearView().animate().alphaBy(-1.0F);
                    arrMonthYearAlpha.setDuration(duration);
                    ViewPropertyAnimator arrDayAlpha = DateSelector.this.getArrDayView().animate().alphaBy(-1.0F);
                    arrDayAlpha.setDuration(duration);
                    ViewPropertyAnimator commaAlpha = DateSelector.this.getCommaView().animate().alphaBy(1.0F);
                    commaAlpha.setDuration(duration);
                    // Moves the day label sideways past the month/year label and the comma, plus
                    // the value DimenUtils.toPx returns for 1. For example, 86 px plus 3 px in a
                    // right-to-left layout gives (86 + 3) × -1 = -89 px.
                    ViewPropertyAnimator depDayTranslationX = DateSelector.this.getDepDayView().animate().translationXBy((DateSelector.this.getTransX() + ((float) DimenUtils.toPx(1))) * ((float) DateSelector.this.directionValue));
                    depDayTranslationX.setDuration(duration);
                    // Lifts the month/year label to the departure date's vertical centre, less the
                    // same one-unit offset, so it sits level with the date.
                    ViewPropertyAnimator depMonthYearTranslationY = DateSelector.this.getDepMonthYearView().animate().translationYBy(DateSelector.this.getTransY(DateSelector.this.getDepMonthYearView()) - ((float) DimenUtils.toPx(1)));
                    depMonthYearTranslationY.setDuration(duration);
                    // The comma moves by the full centre offset, without the one-unit adjustment.
                    ViewPropertyAnimator commaTranslationY = DateSelector.this.getCommaView().animate().translationYBy(DateSelector.this.getTransY(DateSelector.this.getCommaView()));
                    commaTranslationY.setDuration(duration);
                    // View.animate returns the same animator for a given view each time, so this
                    // is the animator that already holds the day label's sideways move. Scale,
                    // vertical move, duration, interpolator and end action all apply to that one
                    // animation.
                    final ViewPropertyAnimator depDayAnim = DateSelector.this.getDepDayView().animate();
                    // Growing by scale brings the day label's text up to the month/year size, e.g.
                    // 1.0 + 0.1667 turns 12 px into about 14 px.
                    ViewPropertyAnimator depDayScale = depDayAnim.scaleXBy(DateSelector.this.scale).scaleYBy(DateSelector.this.scale);
                    TextView depDayView = DateSelector.this.getDepDayView();
                    // translationY sets the final offset rather than adding to the current one.
                    // The end action clears isAnimating and only then calls onComplete, so callers
                    // learn of completion from the day label's animation alone.
                    depDayScale.translationY(DateSelector.this.getTransY(depDayView) - ((float) DimenUtils.toPx(1))).withEndAction(new Runnable() {
                        @Override
                        public final void run() {
                            DateSelector.this.isAnimating = false;
                            onComplete.invoke();
                        }
                    });
                    depDayAnim.setDuration(duration);
                    depDayAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                    // isCollapsed flips as soon as the animations start, not when they end;
                    // isAnimating is what blocks a new call in the meantime.
                    DateSelector.this.isCollapsed = true;
                }
            });
        }
    }

    public final void animateHide(long duration, Function0<Unit> onComplete) {
        // Starts only from the collapsed, idle state that animateShow leaves behind.
        if (isCollapsed && !isAnimating) {
            dateLayout.post(new Runnable() {
                @Override
                public final void run() {
                    DateSelector.this.getLocaleFromContext();
                    DateSelector.this.isAnimating = true;
                    // Each step reverses the matching step in animateShow with the opposite sign,
                    // bringing the labels back to their laid-out positions and full opacity and
                    // fading the comma out.
                    ViewPropertyAnimator hyphenAlpha = DateSelector.this.dateHyphenView.animate().alphaBy(1.0F);
                    hyphenAlpha.setDuration(duration);
                    ViewPropertyAnimator arrDateAlpha = DateSelector.this.getArrDateView().animate().alphaBy(1.0F);
                    arrDateAlpha.setDuration(duration);
                    ViewPropertyAnimator arrMonthYearAlpha = DateSelector.this.getArrMonthYearView().animate().alphaBy(1.0F);
                    arrMonthYearAlpha.setDuration(duration);
                    ViewPropertyAnimator arrDayAlpha = DateSelector.this.getArrDayView().animate().alphaBy(1.0F);
                    arrDayAlpha.setDuration(duration);
                    ViewPropertyAnimator commaAlpha = DateSelector.this.getCommaView().animate().alphaBy(-1.0F);
                    commaAlpha.setDuration(duration);
                    // The sign is the opposite of animateShow's move, so with 89 px in a
                    // left-to-right layout this shifts the label by -89 px.
                    ViewPropertyAnimator depDayTranslationX = DateSelector.this.getDepDayView().animate().translationXBy((-DateSelector.this.getTransX() - ((float) DimenUtils.toPx(1))) * ((float) DateSelector.this.directionValue));
                    depDayTranslationX.setDuration(duration);
                    ViewPropertyAnimator depMonthYearTranslationY = DateSelector.this.getDepMonthYearView().animate().translationYBy(-DateSelector.this.getTransY(DateSelector.this.getDepMonthYearView()) + ((float) DimenUtils.toPx(1)));
                    depMonthYearTranslationY.setDuration(duration);
                    ViewPropertyAnimator commaTranslationY = DateSelector.this.getCommaView().animate().translationYBy(-DateSelector.this.getTransY(DateSelector.this.getCommaView()));
                    commaTranslationY.setDuration(duration);
                    final ViewPropertyAnimator depDayAnim = DateSelector.this.getDepDayView().animate();
                    // Shrinking by the same scale returns the day label to the scale it had before
                    // animateShow.
                    ViewPropertyAnimator depDayScale = depDayAnim.scaleXBy(-DateSelector.this.scale).scaleYBy(-DateSelector.this.scale);
                    TextView depDayView = DateSelector.this.getDepDayView();
                    // getTransY is measured again here from the views' layout edges, which
                    // translation does not change, so it gives the same offset animateShow used,
                    // and the one-unit adjustment is added back.
                    depDayScale.translationYBy(-DateSelector.this.getTransY(depDayView) + ((float) DimenUtils.toPx(1))).withEndAction(new Runnable() {
                        @Override
                        public final void run() {
                            DateSelector.this.isAnimating = false;
                            onComplete.invoke();
                        }
                    });
                    depDayAnim.setDuration(duration);
                    depDayAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                    // Cleared as soon as the reverse animations start; isAnimating stays set until
                    // the day label's end action runs.
                    DateSelector.this.isCollapsed = false;
                }
            });
        }
    }

    public final void setTripType(String tripType) {
        // Switches to the filled state: both date groups and the hyphen visible, and the single
        // empty message hidden.
        showDepDates();
        showArrDates();
        dateHyphenView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public final void showEmptyMessage(String tripType) {
        // showDeptEmpty is reused to hide the departure labels and re-anchor the hyphen, then its
        // placeholder is hidden again. The arrival side is handled the same way, so only emptyView
        // remains visible.
        showDeptEmpty();
        deptEmpty.setVisibility(View.GONE);
        showArrEmpty();
        arrEmpty.setVisibility(View.GONE);
        dateHyphenView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // Trip type "O" selects one localized prompt, and any other value, including null, selects
        // the other. Calling equals on the literal means a null argument does not throw.
        if ("O".equals(tripType)) {
            emptyView.setText(LocalizedStrings.getString("tx_merci_text_booking_selectdate"));
        } else {
            emptyView.setText(LocalizedStrings.getString("tx_merci_text_booking_cal_bookingFlow"));
        }
    }

    public final ImageView getArrowView() {
        return this.arrowView;
    }

    /**
     * Replacing a view here neither restyles it nor adds it to the layout; applyStyles ran once in
     * the constructor on the bound views.
     */
    public final void setArrowView(ImageView imageView) {
        this.arrowView = imageView;
    }

    public final TextView getArrDateView() {
        return this.arrDateView;
    }

    public final TextView getArrDayView() {
        return this.arrDayView;
    }

    public final TextView getArrEmpty() {
        return this.arrEmpty;
    }

    public final TextView getArrMonthYearView() {
        return this.arrMonthYearView;
    }

    public final LayoutDateSelectorBinding getBinding() {
        return this.binding;
    }

    public final TextView getCommaView() {
        return this.commaView;
    }

    public final ConstraintLayout getDateLayout() {
        return this.dateLayout;
    }

    public final ConstraintLayout getDateSelectorView() {
        return this.dateSelectorView;
    }

    public final TextView getDepDateView() {
        return this.depDateView;
    }

    public final TextView getDepDayView() {
        return this.depDayView;
    }

    public final TextView getDepMonthYearView() {
        return this.depMonthYearView;
    }

    public final TextView getDeptEmpty() {
        return this.deptEmpty;
    }

    public final TextView getEmptyView() {
        return this.emptyView;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }

    public final void setArrDateView(TextView textView) {
        this.arrDateView = textView;
    }

    public final void setArrDayView(TextView textView) {
        this.arrDayView = textView;
    }

    public final void setArrEmpty(TextView textView) {
        this.arrEmpty = textView;
    }

    public final void setArrMonthYearView(TextView textView) {
        this.arrMonthYearView = textView;
    }

    /**
     * Swapping the binding does not refresh the individual view fields, which still point at the
     * views copied in the constructor.
     */
    public final void setBinding(LayoutDateSelectorBinding layoutDateSelectorBinding) {
        this.binding = layoutDateSelectorBinding;
    }

    public final void setCommaView(TextView textView) {
        this.commaView = textView;
    }

    public final void setDateLayout(ConstraintLayout constraintLayout) {
        this.dateLayout = constraintLayout;
    }

    public final void setDateSelectorView(ConstraintLayout constraintLayout) {
        this.dateSelectorView = constraintLayout;
    }

    public final void setDepDateView(TextView textView) {
        this.depDateView = textView;
    }

    /**
     * animateShow and animateHide reach the day label through getDepDayView, so a view set here is
     * the one they move and scale.
     */
    public final void setDepDayView(TextView textView) {
        this.depDayView = textView;
    }

    public final void setDepMonthYearView(TextView textView) {
        this.depMonthYearView = textView;
    }

    public final void setDeptEmpty(TextView textView) {
        this.deptEmpty = textView;
    }

    public final void setEmptyView(TextView textView) {
        this.emptyView = textView;
    }

    /**
     * The new title view does not get the heading style that the constructor applied to the bound
     * title.
     */
    public final void setTitleView(TextView textView) {
        this.titleView = textView;
    }
}
