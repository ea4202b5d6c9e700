/*
 * View binding for the main activity layout: inflate builds the view tree, and bind looks up the
 * bottom bar and the container frame and throws when either is absent. The root is cast to
 * ConstraintLayout, so the layout's top view must be one.
 */
package com.dalrotia.mdesmdp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.uikit.tabbar.BottomNavigationComponent;
import com.icomvision.czechairlines.R;

public final class ActivityMainBinding {
    public final BottomNavigationComponent bottomBar;
    public final FrameLayout container;
    private final ConstraintLayout rootView;

    private ActivityMainBinding(ConstraintLayout rootView, BottomNavigationComponent bottomNavigationComponent, FrameLayout frameLayout) {
        this.rootView = rootView;
        this.bottomBar = bottomNavigationComponent;
        this.container = frameLayout;
    }

    public static ActivityMainBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The inflater never attaches the view; attaching is done below instead, which requires a
        // non-null viewGroup whenever attachToParent is true.
        View view = layoutInflater.inflate(R.layout.activity_main, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static ActivityMainBinding bind(View view) {
        // id tracks the view currently being looked up, so the exception below names whichever one
        // was missing.
        int id = R.id.bottomBar;
        BottomNavigationComponent bottomNavigationComponent = (BottomNavigationComponent) view.findViewById(R.id.bottomBar);
        if (bottomNavigationComponent != null) {
            id = R.id.container;
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.container);
            if (frameLayout != null) {
                return new ActivityMainBinding((ConstraintLayout) view, bottomNavigationComponent, frameLayout);
            }
        }
        // Reached only when one of the two lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
