package app.ui.action

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.rekotlin.Action
import java.lang.ref.WeakReference

/** Asks for a move from one page to another (destination), from the given activity, with arguments. */
data class TripListModifiedEvent @JvmOverloads constructor(
    val source: String,
    val destination: String,
    val activity: WeakReference<out AppCompatActivity>? = null,
    val bundle: Bundle? = null
) : Action
