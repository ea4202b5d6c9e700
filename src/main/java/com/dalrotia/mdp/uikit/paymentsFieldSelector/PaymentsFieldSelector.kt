package com.dalrotia.mdp.uikit.paymentsFieldSelector

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** The search form's payment card row: the chosen card's label. */
class PaymentsFieldSelector(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val fieldSelectorText = TextView(context).also { addView(it) }
}
