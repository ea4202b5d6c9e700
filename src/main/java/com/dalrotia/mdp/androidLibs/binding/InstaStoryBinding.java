/*
 * Binds the insta_story layout: a LinearLayout root holding a sample layout, a logo, departure and
 * arrival codes, cities, dates and times, and a bottom layout. inflate turns the layout into
 * views, and bind looks up all eleven children by id in a fixed order, building the binding only
 * when every lookup succeeds. The fields are final and set once in the constructor, so a binding
 * stays tied to the view tree it was made from, and a newly inflated tree needs a new binding.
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
import com.dalrotia.mdp.androidLibs.R;

/** The story card of a shared trip: logo, route, dates and times. */
public final class InstaStoryBinding {
  /**
   * Kept private and handed out by getRoot; it is the same view that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LinearLayout sampleLayout;
  @NonNull
  public final ImageView logoImage;
  @NonNull
  public final TextView depCode;
  @NonNull
  public final TextView depCity;
  @NonNull
  public final TextView arrCode;
  @NonNull
  public final TextView arrCity;
  @NonNull
  public final TextView depDate;
  @NonNull
  public final TextView arrDate;
  @NonNull
  public final TextView depTime;
  @NonNull
  public final TextView arrTime;
  @NonNull
  public final RelativeLayout bottomLayout;

  private InstaStoryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout sampleLayout, @NonNull ImageView logoImage, @NonNull TextView depCode, @NonNull TextView depCity, @NonNull TextView arrCode, @NonNull TextView arrCity, @NonNull TextView depDate, @NonNull TextView arrDate, @NonNull TextView depTime, @NonNull TextView arrTime, @NonNull RelativeLayout bottomLayout) {
    this.rootView = rootView;
    this.sampleLayout = sampleLayout;
    this.logoImage = logoImage;
    this.depCode = depCode;
    this.depCity = depCity;
    this.arrCode = arrCode;
    this.arrCity = arrCity;
    this.depDate = depDate;
    this.arrDate = arrDate;
    this.depTime = depTime;
    this.arrTime = arrTime;
    this.bottomLayout = bottomLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstaStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand with addView rather than by the inflater, so bind always
    // receives the layout's own root and not the parent, which an attaching inflate would return.
    View root = inflater.inflate(R.layout.insta_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstaStoryBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so the failing id survives the break and can be
    // turned into a name for the error.
    int id;
    missingId: {
      id = R.id.sampleLayout;
      LinearLayout sampleLayout = rootView.findViewById(id);
      if (sampleLayout == null) {
        break missingId;
      }
      id = R.id.logoImage;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }
      id = R.id.depCode;
      // findViewById is generic, so a view with this id but of another class fails with a
      // ClassCastException here instead of reaching the null check.
      TextView depCode = rootView.findViewById(id);
      if (depCode == null) {
        break missingId;
      }
      id = R.id.depCity;
      TextView depCity = rootView.findViewById(id);
      if (depCity == null) {
        break missingId;
      }
      id = R.id.arrCode;
      TextView arrCode = rootView.findViewById(id);
      if (arrCode == null) {
        break missingId;
      }
      id = R.id.arrCity;
      TextView arrCity = rootView.findViewById(id);
      if (arrCity == null) {
        break missingId;
      }
      id = R.id.depDate;
      TextView depDate = rootView.findViewById(id);
      if (depDate == null) {
        break missingId;
      }
      id = R.id.arrDate;
      TextView arrDate = rootView.findViewById(id);
      if (arrDate == null) {
        break missingId;
      }
      id = R.id.depTime;
      TextView depTime = rootView.findViewById(id);
      if (depTime == null) {
        break missingId;
      }
      id = R.id.arrTime;
      TextView arrTime = rootView.findViewById(id);
      if (arrTime == null) {
        break missingId;
      }
      id = R.id.bottomLayout;
      RelativeLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }
      return new InstaStoryBinding((LinearLayout) rootView, sampleLayout, logoImage, depCode, depCity, arrCode, arrCity, depDate, arrDate, depTime, arrTime, bottomLayout);
    }
    // getResourceName gives the full package:type/entry name of the id, for example one ending in
    // id/depCode when that TextView is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
