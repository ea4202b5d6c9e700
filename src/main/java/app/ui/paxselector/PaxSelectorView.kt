/*
 * A compound view for one passenger-type row, made of an icon, a title, a description, a counter,
 * a divider and an info icon. It inflates its layout into itself and keeps references to those
 * children. Callers dim or restore the row, or just the counter's minus and plus buttons, through
 * paired disable and enable methods that set alpha and clickability. The info icon starts hidden.
 * setDefaultInfoIconClick installs a tap handler that shows a snackbar with a localized message
 * and posts an analytics event on the EventBus.
 */
package app.ui.paxselector

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.config.AppConfigHolder
import app.core.style.applyStyle
import app.browser.PaxInfoFactory
import app.ui.action.AddTripEvent
import travel.search.model.PaxInfoType
import app.events.EventBus
import app.cabin.ThemeColors
import app.mobile.core.widget.snackbar.MdpSnackbar
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AnalyticsKey
import com.dalrotia.mdp.androidLibs.R
import com.dalrotia.mdp.androidLibs.binding.LayoutPaxSelectorBinding
import com.dalrotia.mdp.uikit.counterview.CounterView
import app.logging.AppLog

class PaxSelectorView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Created on the first info tap and reused afterwards; its message text is reset on each tap.
     */
    var mdpSnackbar: MdpSnackbar? = null

    var paxTypeIcon: ImageView
    var paxTypeTitle: TextView
    var paxTypeDescription: TextView
    var counterView: CounterView
    var paxTypeDivider: View
    var paxTypeInfoIcon: ImageView

    var binding: LayoutPaxSelectorBinding

    init {
        val inflater = LayoutInflater.from(context)
        // Attaching to this view makes the inflated layout the children of this ConstraintLayout.
        binding = LayoutPaxSelectorBinding.inflate(inflater, this, true)

        paxTypeIcon = binding.paxTypeIcon
        paxTypeTitle = binding.paxTypeTitle
        paxTypeTitle.applyStyle("list1Heading1", context)
        paxTypeDescription = binding.paxTypeDesc
        paxTypeDescription.applyStyle("list1Content1", context)
        counterView = binding.counterComponent
        paxTypeDivider = binding.paxTypeDivider
        paxTypeInfoIcon = binding.paxTypeInfoImage
        // Nothing in this class makes the info icon visible again.
        paxTypeInfoIcon.visibility = View.GONE

    }

    /**
     * These icon getters only load drawables, so the caller decides where to show them; the return
     * type allows null.
     */
    fun getPaxAdultImage(): Drawable? =
        ContextCompat.getDrawable(
            context,
            R.drawable.ic_svg_travellers_adults
        )

    fun getPaxChildrenImage(): Drawable? =
        ContextCompat.getDrawable(
            context,
            R.drawable.ic_svg_travellers_children
        )

    fun getPaxInfantImage(): Drawable? =
        ContextCompat.getDrawable(
            context,
            R.drawable.ic_svg_travellers_infants
        )

    /**
     * Builds an analytics event whose pax type key maps to paxId and posts it as an AddTripEvent
     * named by the info-icon-tapped key.
     */
    fun trackPaxInfoTap(paxId: String) {
        val connManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE)
                    as ConnectivityManager

        val builder = PaxInfoFactory.createEventBuilder(
            context,
            connManager,
            hashMapOf(
                AnalyticsKey.PAXTYPE.value to paxId
            )
        )

        EventBus.getInstance().post(
            AddTripEvent(
                AnalyticsKey.MAppPaxInfoIconTapped.value,
                builder
            )
        )
    }

    /**
     * Replaces any handler installed earlier.
     */
    fun setPaxTypeInfoIconClick(block: () -> Unit) {
        paxTypeInfoIcon.setOnClickListener { block() }

    }

    fun showInfoSnackbar(msg: String, paxId: String) {
        // The handler is installed only if the icon is clickable when this is called; otherwise
        // this call does nothing.
        if (paxTypeInfoIcon.isClickable) {
            setPaxTypeInfoIconClick {
                // The message and colours passed here are used only on the first tap, because
                // later taps reuse this instance.
                if (mdpSnackbar == null) {
                    mdpSnackbar = MdpSnackbar(
                        this,
                        msg,
                        -2,
                        ThemeColors.getColor("snackBarBg"),
                        ThemeColors.getColor("snackBarText"),
                        ThemeColors.getColor("tertiaryColor"),
                        12
                    )
                }

                mdpSnackbar?.snackbar?.setText(msg)
                mdpSnackbar?.setActionText(AppConfigHolder.LocalizedStrings.getString("tx_merci_awd_ok"))
                mdpSnackbar?.show()

                // The analytics event is posted only after the snackbar has been shown.
                trackPaxInfoTap(paxId)
            }
        }
    }

    fun setDefaultInfoIconClick(paxInfoType: PaxInfoType) {
        // An empty message key installs no handler and only logs an error.
        if (paxInfoType.messageKey.isNotEmpty()) {
            showInfoSnackbar(
                AppConfigHolder.LocalizedStrings.getString(paxInfoType.messageKey),
                paxInfoType.paxTypeId
            )
        } else {
            AppLog.error("PaxInfo type object error: missing info")
        }
    }

    /** Disabling Controls */
    fun disableControls() {
        /** Disable counter controls */
        counterView.alpha = 0.4f
        // This changes only the counter container; the minus and plus buttons keep their own
        // clickability unless disableMinusButton or disablePlusButton is called.
        counterView.isClickable = false

        /** Disable info icon */
        paxTypeInfoIcon.alpha = 0.4f
        paxTypeInfoIcon.isClickable = false

        /** Reduce opacity of pax type details */
        paxTypeIcon.alpha = 0.4f
        paxTypeTitle.alpha = 0.4f
        paxTypeDescription.alpha = 0.4f
    }

    fun disableMinusButton() {
        // Uses the same 0.4 dim level as disableControls; enableMinusButton restores it to full
        // opacity.
        counterView.minusButtonView.alpha = 0.4f
        counterView.minusButtonView.isClickable = false
    }

    fun disablePlusButton() {
        counterView.plusButtonView.alpha = 0.4f
        counterView.plusButtonView.isClickable = false
    }

    /** Enable counter controls */
    fun enableControls() {
        // Reverses every alpha and clickability change made by disableControls.
        counterView.alpha = 1.0f
        counterView.isClickable = true

        /** Enable info icon */
        paxTypeInfoIcon.alpha = 1.0f
        paxTypeInfoIcon.isClickable = true

        /** Set opacity of pax type details to full */
        paxTypeIcon.alpha = 1.0f
        paxTypeTitle.alpha = 1.0f
        paxTypeDescription.alpha = 1.0f
    }

    fun enableMinusButton() {
        counterView.minusButtonView.alpha = 1.0f
        counterView.minusButtonView.isClickable = true
    }

    fun enablePlusButton() {
        counterView.plusButtonView.alpha = 1.0f
        counterView.plusButtonView.isClickable = true
    }
}
