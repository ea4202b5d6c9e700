/*
 * Gives typed access to the views of the splash_screen layout. inflate builds the layout and hands
 * its root to bind, which finds the SplashScreenView by id and throws NullPointerException naming
 * that id if it is absent.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.splashscreen.SplashScreenView;

/**
 * Binds the splash_screen layout: a FrameLayout root around the SplashScreenView.
 */
public final class SplashScreenBinding {
  private final FrameLayout rootView;

  public final SplashScreenView splashScreen;

  private SplashScreenBinding(FrameLayout rootView, SplashScreenView splashScreen) {
    this.rootView = rootView;
    this.splashScreen = splashScreen;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static SplashScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root gets layout params from it. Attaching is done by addView
    // below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SplashScreenBinding bind(View rootView) {
    SplashScreenView splashScreen = rootView.findViewById(R.id.splashScreen);
    if (splashScreen == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.splashScreen)));
    }
    return new SplashScreenBinding((FrameLayout) rootView, splashScreen);
  }
}
