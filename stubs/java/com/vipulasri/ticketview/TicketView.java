// Stand-in for the TicketView library (com.vipulasri.ticketview, not on Maven Central): a plain
// container that shows its background like a ticket stub; the app only styles its background.
package com.vipulasri.ticketview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TicketView extends FrameLayout {
    public TicketView(Context context) {
        this(context, null);
    }

    public TicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
