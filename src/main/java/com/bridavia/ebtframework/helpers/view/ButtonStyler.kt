package com.bridavia.ebtframework.helpers.view

import android.graphics.Color
import android.widget.Button
import androidx.core.content.ContextCompat
import com.bridavia.ebtframework.R

/** The framework's button look: filled with the primary colour, white text. */
object ButtonStyler {
    @JvmStatic
    fun style(button: Button) {
        button.setBackgroundColor(ContextCompat.getColor(button.context, R.color.bridavia_primary))
        button.setTextColor(Color.WHITE)
        button.isAllCaps = false
    }
}
