/*
 * Binds the image layout's views to typed fields so callers can use them directly. inflate creates
 * the tree from LayoutIds.image and hands its root to bind. bind looks up five views by ID, takes
 * the root as a ConstraintLayout, and builds the instance through the private constructor. Three
 * of the views are exposed under two field names each, and both names of a pair hold the same
 * reference. A failed lookup ends in a NullPointerException naming the ID that was not found.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.dalrotia.mdp.androidLibs.ViewIds;

public final class ImageBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final TextView firstLabel;
    /** The same view as firstLabel, under the name the pages use. */
    public final TextView instaShareText;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView secondImage;

    /**
     * Not found by ID: bind sets it to the root view. secondLayout, shareDialogParent and the
     * value of getRoot are therefore one object.
     */
    @NonNull
    public final ConstraintLayout secondLayout;
    /** The same view as secondLayout, under the name the pages use. */
    public final ConstraintLayout shareDialogParent;

    @NonNull
    public final TextView secondLabel;
    /** The same view as secondLabel, under the name the pages use. */
    public final TextView shareWithOthersText;

    /**
     * Each alias field receives the same argument as its partner, so within one instance the two
     * names cannot point to different views.
     */
    private ImageBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
                         @NonNull ImageView firstImage, @NonNull TextView firstLabel,
                         @NonNull ConstraintLayout secondLayout, @NonNull ImageView secondImage,
                         @NonNull TextView secondLabel) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.firstImage = firstImage;
        this.firstLabel = firstLabel;
        this.instaShareText = firstLabel;
        this.secondLayout = secondLayout;
        this.shareDialogParent = secondLayout;
        this.secondImage = secondImage;
        this.secondLabel = secondLabel;
        this.shareWithOthersText = secondLabel;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageBinding inflate(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root layout parameters suited to the
        // parent. The view joins the parent only through the explicit addView below.
        View root = inflater.inflate(com.dalrotia.mdp.androidLibs.LayoutIds.image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups are nested, so the guideline is checked first and the second label last. The
     * first null stops the chain and skips the remaining lookups.
     */
    @NonNull
    public static ImageBinding bind(@NonNull View rootView) {
        int id;
        id = ViewIds.imageGuideline;
        Guideline guideline = rootView.findViewById(id);
        if (guideline != null) {
            id = ViewIds.imageFirstImage;
            ImageView firstImage = rootView.findViewById(id);
            if (firstImage != null) {
                id = ViewIds.imageFirstLabel;
                TextView firstLabel = rootView.findViewById(id);
                if (firstLabel != null) {
                    // This root cast sits between lookups and does not update id. A root that is
                    // not a ConstraintLayout throws ClassCastException, not the missing-view
                    // error.
                    ConstraintLayout secondLayout = (ConstraintLayout) rootView;
                    id = ViewIds.imageSecondImage;
                    ImageView secondImage = rootView.findViewById(id);
                    if (secondImage != null) {
                        id = ViewIds.imageSecondLabel;
                        TextView secondLabel = rootView.findViewById(id);
                        if (secondLabel != null) {
                            // secondLayout goes in twice: once as the private root and once as the
                            // public secondLayout field.
                            return new ImageBinding(secondLayout, guideline, firstImage, firstLabel,
                                    secondLayout, secondImage, secondLabel);
                        }
                    }
                }
            }
        }
        // id still holds the last ID tried, which is the one whose lookup returned null, so the
        // message names exactly that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
