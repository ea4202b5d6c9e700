/*
 * Builds a card view with an image, title, description and action button, styled from named style
 * keys and with the image's top corners rounded according to the "cardCornerType" setting. The
 * init block inflates the card layout into this view and assigns the view fields from the binding.
 * It then calls configureContent, which styles the text, button and container and ends with
 * applyCorners. The styling must run after the assignments because it reads those fields.
 */
package app.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.config.AppConfigHolder
import app.font.StyleConfig
import app.core.style.ViewStyler
import com.dalrotia.mdp.drawable.shapes.ButtonBackground
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.dalrotia.mdp.androidLibs.binding.CustomCardBinding
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton
import com.joooonho.SelectableRoundedImageView

class StaticCardView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * These fields have no initializers, so Kotlin requires init to assign each one before
     * configureContent reads them.
     */
    var binding: CustomCardBinding
    var description: TextView
    var image: SelectableRoundedImageView
    var title: TextView
    var layout: LinearLayout
    var textLayout: LinearLayout
    var actionButton: ActionButton
    /**
     * Top-left starts flat and becomes 10 only when "TL" is listed. Top-right already starts at
     * 10, so listing "TR" leaves it unchanged.
     */
    private var topLeftRadius = 0f
    private var topRightRadius = 10f

    private fun configureContent() {
        ViewStyler.applyTextStyle(title, "homeStaticCardTitle", context)
        ViewStyler.applyTextStyle(description, "homeStaticCardContent", context)
        actionButton.let {
            ViewStyler.apply {
                applyTextColors(
                    it,
                    StyleConfig.getColors("homeStaticCardButtonText")
                )
                // A font must be configured under this key, because a null result throws here and
                // aborts construction of the view.
                applyFont(
                    it,
                    it.context,
                    StyleConfig.getFont("homeStaticCardButtonText")!!
                )
                it.background = ButtonBackground(
                    "homeStaticCardButtonBg",
                    componentType = 5,
                    cornerRadius = JsonUtils.getCornerRadius(it.context)
                )
            }
        }
        layout.background = ButtonBackground(
            "homeStaticCardContainerBg",
            componentType = 2
        )
        // Runs last, once the image field has been bound in init.
        applyCorners()
    }

    init {

        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToParent is true, so the inflated card becomes a child of this LinearLayout.
        binding = CustomCardBinding.inflate(layoutInflater, this, true)
        title = binding.customCardTitle
        description = binding.customCardDesc
        image = binding.customCardImage
        layout = binding.customCardLayout
        layout.contentDescription = "staticCardContainer"
        textLayout = binding.customCardTextLayout
        actionButton = binding.actionbutton

        configureContent()
    }

    // Rounds the image's top corners listed in the "cardCornerType" setting
    private fun applyCorners() {
        val cardCorner: String = AppConfigHolder.getString("cardCornerType")
        // An empty setting skips parsing and keeps the defaults of 0 and 10. For example, "TL, TR"
        // splits into "TL" and " TR", which trim to the two known tokens and give 10 and 10.
        // Unknown tokens and duplicates change nothing.
        if (cardCorner.isNotEmpty()) {
            cardCorner.split(",").forEach { corner ->
                when (corner.trim()) {
                    "TL" -> topLeftRadius = 10f
                    "TR" -> topRightRadius = 10f
                }
            }
        }
        // The bottom corners are always passed as 0.
        image.setCornerRadiiDP(topLeftRadius, topRightRadius, 0f, 0f)
    }

}
