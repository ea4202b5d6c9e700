/*
 * Holds typed references to the views of the calendar layout so callers can reach them without
 * repeated lookups. inflate builds the tree from LayoutIds.calendar, adds it to the parent when
 * asked, and hands the new root to bind; bind can also be called on a root inflated elsewhere.
 * bind looks up thirteen views by ID in a fixed order and casts the root itself to RelativeLayout.
 * It then passes fifteen arguments, the root twice, to the private constructor, so every instance
 * is fully populated. A lookup that returns null stops the chain and ends in a
 * NullPointerException naming the ID that failed.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.calendarkit.calendar.CalendarPickerView;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uikit.datepicker.DatePicker;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

public final class CalendarBinding {
    /**
     * The root of the bound layout. bind passes the same object here as for contentLayout, so
     * within one instance the two always refer to one view.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ActionButton actionButton;

    @NonNull
    public final CalendarPickerView calendarView;

    /**
     * Not looked up by ID: bind sets it to the root view cast to RelativeLayout, which is the same
     * object getRoot returns.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final DatePicker datePicker;

    @NonNull
    public final RadioButton firstRadioButton;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final ConstraintLayout optionsLayout;

    @NonNull
    public final PageHeader pageHeader;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final RadioButton secondRadioButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View divider;

    /**
     * Arguments are assigned by position, and several share a type: two RadioButtons, three
     * TextViews, two ConstraintLayouts and two RelativeLayouts. Swapping two of these in bind
     * would still compile but would bind the wrong views.
     */
    private CalendarBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout constraintLayout,
                            @NonNull ActionButton actionButton, @NonNull PageHeader pageHeader,
                            @NonNull RelativeLayout contentLayout, @NonNull CalendarPickerView calendarView,
                            @NonNull RadioButton firstRadioButton, @NonNull DatePicker datePicker, @NonNull View divider,
                            @NonNull TextView titleText, @NonNull RadioButton secondRadioButton,
                            @NonNull ConstraintLayout optionsLayout, @NonNull RadioGroup radioGroup,
                            @NonNull TextView firstLabel, @NonNull TextView secondLabel) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.actionButton = actionButton;
        this.pageHeader = pageHeader;
        this.contentLayout = contentLayout;
        this.calendarView = calendarView;
        this.firstRadioButton = firstRadioButton;
        this.datePicker = datePicker;
        this.divider = divider;
        this.titleText = titleText;
        this.secondRadioButton = secondRadioButton;
        this.optionsLayout = optionsLayout;
        this.radioGroup = radioGroup;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passing parent while attachToRoot is false lets the inflater build layout parameters suited
     * to the parent without adding the view to it. The view joins the parent only through the
     * explicit addView when attachToParent is true; otherwise the returned root stays detached.
     */
    @NonNull
    public static CalendarBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.dalrotia.mdp.androidLibs.LayoutIds.calendar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup runs only after the previous one returned non-null, so views are checked in the
     * order written and the first absent ID ends the search. findViewById is generic and its
     * result is cast to the local's declared type. A view with the right ID but the wrong class
     * therefore throws ClassCastException instead of reaching the null check.
     */
    @NonNull
    public static CalendarBinding bind(@NonNull View rootView) {
        // Declared outside the nested checks and reassigned just before each lookup, so when a
        // check fails it still holds the ID of the view that was not found.
        int id;
        id = ViewIds.calendarConstraintLayout;
        ConstraintLayout constraintLayout = rootView.findViewById(id);
        if (constraintLayout != null) {
            id = ViewIds.calendarActionButton;
            ActionButton actionButton = rootView.findViewById(id);
            if (actionButton != null) {
                id = ViewIds.calendarPageHeader;
                PageHeader pageHeader = rootView.findViewById(id);
                if (pageHeader != null) {
                    // The root itself is cast rather than looked up, and the cast does not touch
                    // id. A root that is not a RelativeLayout raises ClassCastException, whose
                    // message carries no view ID.
                    RelativeLayout contentLayout = (RelativeLayout) rootView;
                    id = ViewIds.calendarPickerView;
                    CalendarPickerView calendarView = rootView.findViewById(id);
                    if (calendarView != null) {
                        id = ViewIds.calendarFirstRadioButton;
                        RadioButton firstRadioButton = rootView.findViewById(id);
                        if (firstRadioButton != null) {
                            id = ViewIds.calendarDatePicker;
                            DatePicker datePicker = rootView.findViewById(id);
                            if (datePicker != null) {
                                id = ViewIds.calendarDivider;
                                View divider = rootView.findViewById(id);
                                if (divider != null) {
                                    id = ViewIds.calendarTitleText;
                                    TextView titleText = rootView.findViewById(id);
                                    if (titleText != null) {
                                        id = ViewIds.calendarSecondRadioButton;
                                        RadioButton secondRadioButton = rootView.findViewById(id);
                                        if (secondRadioButton != null) {
                                            id = ViewIds.calendarOptionsLayout;
                                            ConstraintLayout optionsLayout = rootView.findViewById(id);
                                            if (optionsLayout != null) {
                                                id = ViewIds.calendarRadioGroup;
                                                RadioGroup radioGroup = rootView.findViewById(id);
                                                if (radioGroup != null) {
                                                    id = ViewIds.calendarFirstLabel;
                                                    TextView firstLabel = rootView.findViewById(id);
                                                    if (firstLabel != null) {
                                                        id = ViewIds.calendarSecondLabel;
                                                        TextView secondLabel = rootView.findViewById(id);
                                                        if (secondLabel != null) {
                                                            // contentLayout is passed twice: once as the private
                                                            // root and once as the public contentLayout field.
                                                            return new CalendarBinding(contentLayout, constraintLayout,
                                                                    actionButton, pageHeader, contentLayout, calendarView,
                                                                    firstRadioButton, datePicker, divider, titleText,
                                                                    secondRadioButton, optionsLayout, radioGroup,
                                                                    firstLabel, secondLabel);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the int ID into its package:type/entry name. For example, when
        // firstLabel is absent, the eleven earlier lookups succeed, id holds
        // ViewIds.calendarFirstLabel, and that name ends up in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
