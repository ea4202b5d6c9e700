/*
 * Shows an integer count between a minus and a plus button inflated from counter_view. The count
 * field and its text change together through showCount, which both button listeners and setCount
 * go through. Until the first showCount call, the text view holds whatever the layout gives it
 * while the count is 0.
 */
package com.dalrotia.mdp.uikit.counterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.R;
import app.core.style.ViewStyler;

import kotlin.jvm.internal.Intrinsics;

/**
 * A count between a minus and a plus button; the buttons change it by one, never below zero.
 */
public final class CounterView extends ConstraintLayout {
    private final ImageView minusButtonView;
    private final ImageView plusButtonView;
    private final TextView counterValueView;
    private int count;

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.counter_view, this, true);
        this.minusButtonView = findViewById(R.id.minusButtonView);
        this.plusButtonView = findViewById(R.id.plusButtonView);
        this.counterValueView = findViewById(R.id.counterValueView);
        ViewStyler.applyStyle(this.counterValueView, "list1Heading1", context);
        // Math.max clamps the count at zero. A tap at 3 shows 2, and a tap at 0 shows 0 again.
        this.minusButtonView.setOnClickListener(v -> showCount(Math.max(0, count - 1)));
        // The plus button has no upper bound.
        this.plusButtonView.setOnClickListener(v -> showCount(count + 1));
    }

    private void showCount(int value) {
        count = value;
        counterValueView.setText(String.valueOf(value));
    }

    /** Shows the given count. */
    public final void setCount(int value) {
        // There is no clamp here, so any value, negative ones included, is stored and shown as
        // given. The next minus tap then clamps from it, so -3 becomes 0.
        showCount(value);
    }

    public final ImageView getMinusButtonView() {
        return this.minusButtonView;
    }

    public final ImageView getPlusButtonView() {
        return this.plusButtonView;
    }
}
