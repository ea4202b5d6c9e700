/*
 * Inflates a card layout, styles its text views through ViewStyler, and rounds the card's images
 * according to a configured list of corners. Construction runs init, then applyTextStyles, then
 * applyCornerStyles, so all styling happens once when the view is created. setTopImage loads a URL
 * into the top image with Picasso. The four corner radii live in fields that applyCornerStyles
 * only ever sets to 10, so calling it again never squares a corner that was already rounded.
 */
package app.ui.customcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.checkin.params.DxRequestClient
import com.dalrotia.mdp.drawable.shapes.ButtonBackground
import app.config.AppConfigHolder
import app.core.style.ViewStyler
import app.browser.asBoolean
import com.dalrotia.mdp.androidLibs.databinding.LayoutDhpCustomCardBinding
import com.joooonho.SelectableRoundedImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class CustomCardView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Radii are in dp as passed to setCornerRadiiDP, and 0 means a square corner.
     */
    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomLeftRadius = 0f
    private var bottomRightRadius = 0f

    /**
     * Inflated and attached to this layout when the property initializers run. Those run before
     * the init block below, so every view field is ready when styling starts.
     */
    var binding: LayoutDhpCustomCardBinding = LayoutDhpCustomCardBinding.inflate(LayoutInflater.from(context), this, true)
    var dhpCustomCard: ConstraintLayout = binding.dhpCustomCardView
    var topLayoutImage: SelectableRoundedImageView = binding.topImagePanel
    var bottomLayoutImage: SelectableRoundedImageView = binding.bottomImagePanel
    var customCardTextContent1: TextView = binding.customCardContent1
    var customCardTextContent2Text1: TextView = binding.customCardContent2Text1
    var customCardTextContent2Text2: TextView = binding.customCardContent2Text2
    var customCardTextContent3: TextView = binding.customCardContent3
    var customCardBadgeText: TextView = binding.newBadgeText
    var customCardBadgeImg: SelectableRoundedImageView = binding.newBadge

    init {
        dhpCustomCard.contentDescription = "customCardContainer"
        applyTextStyles()
    }

    fun setTopImage(imageUrl: String) {
        // An empty URL skips the load and leaves the current image in place. fit() scales the
        // image to the view's measured size.
        if (imageUrl.isNotEmpty()) {
            Picasso.get().load(imageUrl).fit().into(topLayoutImage, ImageCallback())
        }
    }



    fun applyCornerStyles()
    {
        val cornerType = AppConfigHolder.LocalizedStrings.getValue("cardCornerType")

        // Comma-separated list of the corners to round: TL, TR, BL, BR
        if (cornerType.isNotEmpty()) {

            // For example, "TL, BR" splits into "TL" and " BR"; after trimming, topLeft and
            // bottomRight become 10. Unknown tokens match no branch and are ignored.
            val type = cornerType.split(",")

            for (item in type) {
                when (item.trim()) {
                    "TL" -> {
                        topLeftRadius = 10f
                    }
                    "TR" -> {
                        topRightRadius = 10f
                    }
                    "BL" -> {
                        bottomLeftRadius = 10f
                    }
                    "BR" -> {
                        bottomRightRadius = 10f
                    }
                }
            }

        }
        // The background is built from the raw corner string even when it is empty.
        dhpCustomCard.background =
                ButtonBackground("customCard1ContainerBg", 2,
                        cornerType = cornerType)

        // The badge rounds only its top-right corner, using the card's top-right radius.
        customCardBadgeImg.setCornerRadiiDP(0f,topRightRadius,0f,0f)

        // The top image takes the card's top corners and the bottom image its bottom corners, so
        // both images follow the card outline.
        topLayoutImage.setCornerRadiiDP(topLeftRadius, topRightRadius,0.0f, 0.0f)
        bottomLayoutImage.setCornerRadiiDP(0.0f, 0.0f, bottomLeftRadius, bottomRightRadius)
        // The bottom image is only ever made visible here, never hidden; when the flag is false it
        // keeps the visibility set by the layout.
        if (DxRequestClient.instance
                .getConfigValue(context, "MC_DESIGNER_BORDER").asBoolean()
        ) {
            bottomLayoutImage.visibility = View.VISIBLE
        }
    }
    /**
     * The first and fourth text views share the customCard1Heading1 style. The method ends by
     * applying corners, so one call finishes all styling.
     */
    fun applyTextStyles() {
        ViewStyler.applyStyle(customCardTextContent1, "customCard1Heading1", context)
        ViewStyler.applyStyle(customCardTextContent3, "customCard1Content2", context)
        ViewStyler.applyStyle(customCardTextContent2Text1, "customCard1Content1", context)
        ViewStyler.applyStyle(customCardTextContent2Text2, "customCard1Heading1", context)
        ViewStyler.applyStyle(customCardBadgeText, "customCard1Content1", context)
        applyCornerStyles()
    }

    private class ImageCallback : Callback {
        override fun onSuccess() {
        }

        override fun onError(e: Exception) {
        }
    }
}
