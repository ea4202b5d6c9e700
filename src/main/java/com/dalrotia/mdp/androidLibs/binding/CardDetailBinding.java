/*
 * Gives callers typed, final references to the views of one card-detail layout, so each child is
 * looked up once instead of on every use. inflate builds the layout from LayoutIds.cardDetail
 * without attaching it, optionally adds it to the parent, and passes the new root to bind. bind
 * looks up each required child by its ViewIds entry and builds the binding only after every lookup
 * has succeeded. A single missing child ends the chain and raises a NullPointerException naming
 * that view's resource. Because every field is final, later changes to the view tree are not
 * reflected in an existing binding.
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

import com.airbnb.lottie.LottieAnimationView;
import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.joooonho.SelectableRoundedImageView;

/**
 * View binding for the card detail layout.
 */
public final class CardDetailBinding {
    
    /**
     * The view passed to bind, cast to ConstraintLayout; no accessor returns it in this class, so
     * callers reach the root through contentLayout, which holds the same object.
     */
    private final ConstraintLayout rootView;
    
    /**
     * Each child reference below is non-null once bind returns, because bind throws before the
     * constructor runs if any lookup comes back empty.
     */
    public final TextView titleText;
    public final ConstraintLayout headerLayout;
    public final TextView subtitleText;
    public final SelectableRoundedImageView avatarImage;
    public final TextView labelText;
    public final TextView valueText;
    public final TextView detailText;
    public final LinearLayout actionsLayout;
    public final LottieAnimationView animationView;
    public final TextView captionText;
    public final TextView footnoteText;
    public final ImageView iconImage;
    public final ConstraintLayout footerLayout;
    public final ImageView badgeImage;
    public final TextView noteText;
    /**
     * Not looked up by ID: bind sets it to the root view itself, so it and rootView refer to the
     * same object.
     */
    public final ConstraintLayout contentLayout;
    public final SelectableRoundedImageView logoImage;
    public final View dividerView;
    public final View spacerView;
    public final TextView summaryText;
    public final ImageView arrowImage;
    
    /**
     * Private, so instances come only from bind; a field added to this class must be added to this
     * parameter list and to the matching call in bind in the same position.
     */
    private CardDetailBinding(
            ConstraintLayout rootView,
            TextView titleText,
            ConstraintLayout headerLayout,
            TextView subtitleText,
            SelectableRoundedImageView avatarImage,
            TextView labelText,
            TextView valueText,
            TextView detailText,
            LinearLayout actionsLayout,
            LottieAnimationView animationView,
            TextView captionText,
            TextView footnoteText,
            ImageView iconImage,
            ConstraintLayout footerLayout,
            ImageView badgeImage,
            TextView noteText,
            ConstraintLayout contentLayout,
        SelectableRoundedImageView logoImage,
        View dividerView,
        View spacerView,
        TextView summaryText,
        ImageView arrowImage) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.headerLayout = headerLayout;
        this.subtitleText = subtitleText;
        this.avatarImage = avatarImage;
        this.labelText = labelText;
        this.valueText = valueText;
        this.detailText = detailText;
        this.actionsLayout = actionsLayout;
        this.animationView = animationView;
        this.captionText = captionText;
        this.footnoteText = footnoteText;
        this.iconImage = iconImage;
        this.footerLayout = footerLayout;
        this.badgeImage = badgeImage;
        this.noteText = noteText;
        this.contentLayout = contentLayout;
        this.logoImage = logoImage;
        this.dividerView = dividerView;
        this.spacerView = spacerView;
        this.summaryText = summaryText;
        this.arrowImage = arrowImage;
    }
    
    /**
     * Runs a fixed sequence of twenty lookups, each nested inside the success of the one before,
     * so the first missing view skips all later ones. The shared variable id is reassigned before
     * every lookup and is left holding the ID that failed, and the error path after the nesting
     * reads it. For example, if titleText and headerLayout are found but subtitleText is not, id
     * still equals ViewIds.cardSubtitleText when control falls out of the ifs.
     */
    public static CardDetailBinding bind(@NonNull View view) {
        int id = ViewIds.cardTitleText;
        // findViewById checks the view itself and all its descendants, so a matching ID anywhere
        // in the tree satisfies this check, not only a direct child.
        TextView titleText = view.findViewById(id);
        if (titleText != null) {
            id = ViewIds.cardHeaderLayout;
            ConstraintLayout headerLayout = view.findViewById(id);
            if (headerLayout != null) {
                id = ViewIds.cardSubtitleText;
                TextView subtitleText = view.findViewById(id);
                if (subtitleText != null) {
                    id = ViewIds.cardAvatarImage;
                    SelectableRoundedImageView avatarImage = view.findViewById(id);
                    if (avatarImage != null) {
                        id = ViewIds.cardLabelText;
                        TextView labelText = view.findViewById(id);
                        if (labelText != null) {
                            id = ViewIds.cardValueText;
                            TextView valueText = view.findViewById(id);
                            if (valueText != null) {
                                id = ViewIds.cardDetailText;
                                TextView detailText = view.findViewById(id);
                                if (detailText != null) {
                                    id = ViewIds.cardActionsLayout;
                                    LinearLayout actionsLayout = view.findViewById(id);
                                    if (actionsLayout != null) {
                                        id = ViewIds.cardAnimationView;
                                        LottieAnimationView animationView = view.findViewById(id);
                                        if (animationView != null) {
                                            id = ViewIds.cardCaptionText;
                                            TextView captionText = view.findViewById(id);
                                            if (captionText != null) {
                                                id = ViewIds.cardFootnoteText;
                                                TextView footnoteText = view.findViewById(id);
                                                if (footnoteText != null) {
                                                    id = ViewIds.cardIconImage;
                                                    ImageView iconImage = view.findViewById(id);
                                                    if (iconImage != null) {
                                                        id = ViewIds.cardFooterLayout;
                                                        ConstraintLayout footerLayout = view.findViewById(id);
                                                        if (footerLayout != null) {
                                                            id = ViewIds.cardBadgeImage;
                                                            ImageView badgeImage = view.findViewById(id);
                                                            if (badgeImage != null) {
                                                                id = ViewIds.cardNoteText;
                                                                TextView noteText = view.findViewById(id);
                                                                if (noteText != null) {
                                                                    // The root doubles as contentLayout; this cast
                                                                    // throws ClassCastException if the root is not a
                                                                    // ConstraintLayout, and it runs only after noteText
                                                                    // and every earlier lookup have succeeded.
                                                                    ConstraintLayout contentLayout = (ConstraintLayout) view;
                                                                    id = ViewIds.cardLogoImage;
                                                                    // Lookups resume after the cast, so a missing view
                                                                    // from here on is reported only if the root was a
                                                                    // ConstraintLayout.
                                                                    SelectableRoundedImageView logoImage = view.findViewById(id);
                                                                    if (logoImage != null) {
                                                                        id = ViewIds.cardDividerView;
                                                                        View dividerView = view.findViewById(id);
                                                                        if (dividerView != null) {
                                                                            id = ViewIds.cardSpacerView;
                                                                            View spacerView = view.findViewById(id);
                                                                            if (spacerView != null) {
                                                                                id = ViewIds.cardSummaryText;
                                                                                TextView summaryText = view.findViewById(id);
                                                                                if (summaryText != null) {
                                                                                    id = ViewIds.cardArrowImage;
                                                                                    ImageView arrowImage = view.findViewById(id);
                                                                                    if (arrowImage != null) {
                                                                                        // Reached only when all twenty lookups returned
                                                                                        // non-null; the root is cast again here for
                                                                                        // rootView, giving the same object as contentLayout.
                                                                                        return new CardDetailBinding(
                                                                                                (ConstraintLayout) view,
                                                                                                titleText,
                                                                                                headerLayout,
                                                                                                subtitleText,
                                                                                                avatarImage,
                                                                                                labelText,
                                                                                                valueText,
                                                                                                detailText,
                                                                                                actionsLayout,
                                                                                                animationView,
                                                                                                captionText,
                                                                                                footnoteText,
                                                                                                iconImage,
                                                                                                footerLayout,
                                                                                                badgeImage,
                                                                                                noteText,
                                                                                                contentLayout,
                                                                                                logoImage,
                                                                                                dividerView,
                                                                                                spacerView,
                                                                                                summaryText,
                                                                                                arrowImage
                                                                                        );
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric ID left
        // in id into its resource name for the message, and throws Resources.NotFoundException
        // itself if the ID has no entry.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    @NonNull
    public static CardDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when parent is non-null, so inflate returns the new layout's
        // root rather than the parent, and the parent only supplies layout parameters; attaching
        // happens separately below.
        View root = inflater.inflate(LayoutIds.cardDetail, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the freshly inflated root, never the parent, whether or not it was
        // attached.
        return bind(root);
    }
}
