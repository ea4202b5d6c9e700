package app.trip.addtrip

import android.text.InputFilter
import android.text.Spanned

/** Booking references and ticket numbers take letters and digits only. */
object RefInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filter { it.isLetterOrDigit() }
        return if (kept.length == end - start) null else kept
    }
}
