/*
 * Drives a rating dialog fragment. bind first takes the fragment and context out of their weak
 * references, stores the fragment's view slots and makes the fragment the click listener of its
 * three buttons, then sets translated, styled texts and a page-coloured background. handleClick
 * records under a shared-preferences key whether the app counts as rated, posts a trip-list event
 * for the positive and negative buttons, and dismisses the dialog. Both steps depend on lateinit
 * fields assigned only in bindViews, so bind has to run first.
 */
package app.rating.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.browser.DimenUtils
import app.callbacks.prefs.PreferencesProvider
import app.config.AppConfigHolder
import app.events.EventBus
import app.font.StyleConfig
import app.core.style.ViewStyler
import app.ui.action.TripListModifiedEvent
import com.dalrotia.mdp.androidLibs.ViewIds
import com.dalrotia.mdp.androidLibs.binding.RatingDialogBinding as RatingBinding
import java.lang.ref.WeakReference

open class RatingPresenter(
    private val context: WeakReference<Context>,
    private val fragment: WeakReference<RatingDialogFragment>
) {
    private val alreadyRatedKey: String = "APPLICATION_ALREADY_RATED"

    /**
     * Assigned only when the weak reference still holds a value; otherwise a later read throws
     * UninitializedPropertyAccessException instead of failing softly.
     */
    private lateinit var ratingDialog: RatingDialogFragment
    private lateinit var ratingContext: Context

    open fun bindViews(binding: RatingBinding) {
        fragment.get()?.let { ratingDialog = it }
        context.get()?.let { ratingContext = it }
        // Inside apply, this is the fragment, so the fragment is the listener; the setters must
        // run before the getters read the views back.
        ratingDialog.apply{
            setRatingTitle(binding.ratingTitle)
            setRatingSubtitle(binding.ratingSubtitle)
            setPositiveButton(binding.positiveButton)
            setNegativeButton(binding.negativeButton)
            setLaterButton(binding.laterButton)
            getPositiveButton().setOnClickListener(this)
            getNegativeButton().setOnClickListener(this)
            getLaterButton().setOnClickListener(this)
        }
    }

    /**
     * Reads every view through the fragment's getters, so it fails unless bindViews has already
     * run.
     */
    open fun bindTexts(binding: RatingBinding) {
        val stringsForThis = AppConfigHolder.Companion
        ViewStyler.applyStyle(ratingDialog.getRatingTitle(), "modalHeading1", ratingDialog.requireContext())
        ratingDialog.getRatingTitle().text = stringsForThis.translate("tx_merci_like_our_application")
        ViewStyler.applyStyle(ratingDialog.getRatingSubtitle(), "modalContent1", ratingDialog.requireContext())
        ratingDialog.getRatingSubtitle().text = stringsForThis.translate("tx_merci_app_rating_msg")
        ratingDialog.getPositiveButton().text =
            stringsForThis.translate("tx_merciapps_rateusonplaystore")
        ratingDialog.getNegativeButton().text = stringsForThis.translate("tx_merci_app_feedback_bad")
        ViewStyler.applyStyle(ratingDialog.getLaterButton(), "customBtnText2", ratingDialog.requireContext())
        ratingDialog.getLaterButton().text = stringsForThis.translate("tx_merci_app_feedback_later")
        binding.ratingContainer.background = createBackground()
    }

    /**
     * Both gradient stops share one colour, giving a flat fill: the first configured "pageBg"
     * colour, or white when that list is empty.
     */
    private fun createBackground(): Drawable {
        val colorsTop = StyleConfig.getColors("pageBg")
        val backgroundColorPrimary =
            if (colorsTop.isNotEmpty()) Color.parseColor(colorsTop[0]) else Color.WHITE
        return GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(backgroundColorPrimary, backgroundColorPrimary)
        ).apply {
            shape = GradientDrawable.RECTANGLE
            // Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the top corners round by 20 dp.
            cornerRadii = floatArrayOf(
                DimenUtils.dp(20).toFloat(),
                DimenUtils.dp(20).toFloat(),
                DimenUtils.dp(20).toFloat(),
                DimenUtils.dp(20).toFloat(),
                0f,
                0f,
                0f,
                0f
            )
        }
    }

    open fun bind(binding: RatingBinding) {
        bindViews(binding)
        bindTexts(binding)
    }

    open fun handleClick(v: View) {
        val dialogFragment = ratingDialog
        when (v.id) {
            ViewIds.positiveButton -> {
                val editor = PreferencesProvider.preferences().edit()
                // apply() updates the in-memory preferences at once and writes to disk
                // asynchronously, so a reader reached through the event already sees true.
                editor.putBoolean(alreadyRatedKey, true).apply()
                // The cast requires the stored context to be an AppCompatActivity and throws
                // ClassCastException otherwise.
                EventBus.get().dispatch(
                    TripListModifiedEvent(
                        "RATING_DIALOG",
                        "POSITIVE_RATING",
                        WeakReference(ratingContext as AppCompatActivity)
                    )
                )
            }
            ViewIds.negativeButton -> {
                val editor = PreferencesProvider.preferences().edit()
                editor.putBoolean(alreadyRatedKey, true).apply()
                EventBus.get().dispatch(
                    TripListModifiedEvent(
                        "RATING_DIALOG",
                        "NEGATIVE_RATING",
                        WeakReference(ratingContext as AppCompatActivity)
                    )
                )
            }
            ViewIds.laterButton -> {
                // "Later" leaves the app eligible for a future rating prompt
                val editor = PreferencesProvider.preferences().edit()
                editor.putBoolean(alreadyRatedKey, false).apply()
            }
        }
        // Runs for every click, even an id matched by no branch; when the fragment holds no
        // dialog, dialog is null and nothing is dismissed.
        dialogFragment.dialog?.dismiss()
    }
}
