/*
 * Binds a ConstraintLayout container whose children include three sections that are bound by
 * SummaryBinding, FirstSectionBinding and ItemRowBinding, alongside plain views looked up by ID.
 * bind finds each section's root view and hands it to the matching nested bind while its own
 * lookups are still in progress, so anything those calls throw propagates out of this bind. Any
 * absent top-level view ends the nested checks and produces a NullPointerException naming its
 * resource. inflate builds the layout from LayoutIds.sectionContainer, optionally attaches it,
 * then binds it.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.joooonho.SelectableRoundedImageView;

/**
 * ViewBinding for the library's section-based container layout.
 */
public final class SectionContainerBinding {
    private final ConstraintLayout rootView;
    /**
     * Nested binding over the view with ID ViewIds.sectionHeader, built by SummaryBinding.bind
     * rather than stored as a raw view.
     */
    public final SummaryBinding headerSection;
    public final LinearLayout bodyLayout;
    /**
     * The root view itself, also stored in rootView; this class has no getRoot, so this field is
     * how callers reach the root.
     */
    public final ConstraintLayout contentLayout;
    public final FirstSectionBinding firstSection;
    public final ItemRowBinding secondSection;
    public final ImageView logoImage;
    public final TextView titleText;
    public final LinearLayout listLayout;
    public final SelectableRoundedImageView photoImage;

    private SectionContainerBinding(
            ConstraintLayout rootView,
            SummaryBinding headerSection,
            LinearLayout bodyLayout,
            ConstraintLayout contentLayout,
            FirstSectionBinding firstSection,
            ItemRowBinding secondSection,
            ImageView logoImage,
            TextView titleText,
            LinearLayout listLayout,
            SelectableRoundedImageView photoImage) {
        this.rootView = rootView;
        this.headerSection = headerSection;
        this.bodyLayout = bodyLayout;
        this.contentLayout = contentLayout;
        this.firstSection = firstSection;
        this.secondSection = secondSection;
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.listLayout = listLayout;
        this.photoImage = photoImage;
    }

    @NonNull
    public static SectionContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so inflate returns the container rather than parent; parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.sectionContainer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SectionContainerBinding bind(@NonNull View view) {
        // id is reassigned before each lookup and left at the failing one, which the error path
        // below reads. For example, if the ViewIds.sectionFirst view is missing, id equals
        // ViewIds.sectionFirst when control leaves the nested ifs.
        int id = ViewIds.sectionHeader;
        View headerSectionView = view.findViewById(id);
        if (headerSectionView != null) {
            SummaryBinding headerSection = SummaryBinding.bind(headerSectionView);
            id = ViewIds.sectionBodyLayout;
            LinearLayout bodyLayout = view.findViewById(id);
            if (bodyLayout != null) {
                // The cast comes mid-chain, after the header and body lookups; a root that is not
                // a ConstraintLayout throws ClassCastException here.
                ConstraintLayout contentLayout = (ConstraintLayout) view;
                id = ViewIds.sectionFirst;
                View firstSectionView = view.findViewById(id);
                if (firstSectionView != null) {
                    FirstSectionBinding firstSection = FirstSectionBinding.bind(firstSectionView);
                    id = ViewIds.sectionSecond;
                    View secondSectionView = view.findViewById(id);
                    if (secondSectionView != null) {
                        ItemRowBinding secondSection = ItemRowBinding.bind(secondSectionView);
                        id = ViewIds.sectionLogoImage;
                        ImageView logoImage = view.findViewById(id);
                        if (logoImage != null) {
                            id = ViewIds.sectionTitleText;
                            TextView titleText = view.findViewById(id);
                            if (titleText != null) {
                                id = ViewIds.sectionListLayout;
                                LinearLayout listLayout = view.findViewById(id);
                                if (listLayout != null) {
                                    id = ViewIds.sectionPhotoImage;
                                    SelectableRoundedImageView photoImage = view.findViewById(id);
                                    if (photoImage != null) {
                                        // contentLayout is passed twice, as rootView and as
                                        // contentLayout, so both fields hold the same object.
                                        return new SectionContainerBinding(contentLayout, headerSection, bodyLayout, contentLayout,
                                                firstSection, secondSection, logoImage, titleText, listLayout, photoImage);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
