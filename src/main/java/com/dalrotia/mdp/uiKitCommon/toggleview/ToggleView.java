/*
 * A Switch that takes a named style at construction and recolors its thumb and track each time
 * setChecked is called, using fixed off colors or, when checked, the first configured secondary
 * color.
 */
package com.dalrotia.mdp.uiKitCommon.toggleview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import com.dalrotia.mdp.androidLibs.R;

import kotlin.jvm.internal.Intrinsics;

import app.font.StyleConfig;
import app.core.style.ViewStyler;

import java.util.List;

public final class ToggleView extends Switch {
  public ToggleView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    Intrinsics.checkNotNullParameter(context, "context");
    ViewStyler.applyStyle(this, "searchContent");
  }

  // Tints thumb and track; when checked, the theme's secondary color replaces the defaults.
  private void updateColors(boolean checked) {
    // The off colors are the starting point and stay in use when checked but no secondary color is
    // configured.
    int thumbColor = ContextCompat.getColor(getContext(), R.color.toggleThumbOff);
    int trackColor = ContextCompat.getColor(getContext(), R.color.toggleTrackOff);
    if (checked) {
      List<String> colors = StyleConfig.Companion.getColors("secondaryColor");
      if (!colors.isEmpty()) {
        // Only the first entry is used; Color.parseColor throws IllegalArgumentException for a
        // string it cannot parse, and nothing here catches that.
        int parseColor = Color.parseColor(colors.get(0));
        thumbColor = parseColor;
        trackColor = parseColor;
      }
    }
    try {
      // MULTIPLY combines the filter color with the drawable's own pixels rather than painting
      // over them.
      getThumbDrawable().setColorFilter(thumbColor, PorterDuff.Mode.MULTIPLY);
      getTrackDrawable().setColorFilter(trackColor, PorterDuff.Mode.MULTIPLY);
    } catch (NullPointerException e) {
      Log.e("ToggleView", "thumb drawable not available");
    }
  }

  @Override  // android.widget.CompoundButton
  public void setChecked(boolean checked) {
    super.setChecked(checked);
    // Colors follow the value passed in, after the superclass has stored it.
    updateColors(checked);
  }
}
