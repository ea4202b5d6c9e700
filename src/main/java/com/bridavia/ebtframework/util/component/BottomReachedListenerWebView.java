package com.bridavia.ebtframework.util.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

/**
 * A [WebView] that has a listener which listens for scrolling down to the bottom.
 */
public final class BottomReachedListenerWebView extends WebView {

    /**
     * Tolerance in scroll pixels on either side of the bottom position. It stays 0 until a
     * non-null threshold is passed, so by default the listener fires only at the exact bottom.
     */
    private int threshold;
    private OnBottomReachedListener reachedListener;

    public BottomReachedListenerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Clear the bottom reached listener.
     */
    public final void clearBottomReachedListener() {
        this.reachedListener = null;
    }

    /**
     * Sets a listener for when the bottom is close to being reached in the [WebView].
     *
     * @param bottomReachedListener The listener.
     * @param threshold             The threshold where the listener detects reaching the bottom. Ignored when null.
     */
    public final void setBottomReachedListener(OnBottomReachedListener bottomReachedListener, Integer threshold) {
        Intrinsics.checkNotNullParameter(bottomReachedListener, "bottomReachedListener");
        this.reachedListener = bottomReachedListener;
        if (threshold != null) {
            // A null threshold keeps the previous value instead of resetting it to 0.
            this.threshold = threshold;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        float contentHeight = this.getContentHeight();
        Resources resources = getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        // Content height is multiplied by density to compare it with scroll pixels. Example:
        // content 1000, density 2.0 and view height 800 give a bottom of 1200; with threshold 50,
        // any scrollY from 1150 to 1250 counts as the bottom.
        float scale = resources.getDisplayMetrics().density;
        // Find the max vertical scroll pos.
        int max = (int) (float) java.lang.Math.floor((double) (contentHeight * scale - (float) this.getHeight()));
        // If your new scroll pos is outside your threshold from the max scroll position, we haven't scrolled to the bottom.
        if (this.getScrollY() - this.threshold <= max && this.getScrollY() + this.threshold >= max) {
            OnBottomReachedListener listener = reachedListener;
            if (listener != null) {
                listener.onBottomReached(this);
            }
        }

        // The listener runs before the superclass handler, and again on every scroll change inside
        // the window, so one scroll can fire it many times.
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * A listener for when the content has been scrolled down towards to the bottom + the threshold.
     */
    public interface OnBottomReachedListener {
        void onBottomReached(View view);
    }
}
