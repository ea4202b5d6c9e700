/*
 * Renders a trip card as a custom ConstraintLayout with three stacked sections: a top image and
 * flight-status area, a middle route and schedule area, and a bottom area with booking details,
 * check-in text and an action button. The constructor inflates the layout binding into this view,
 * copies each child view into a public field so callers can fill them in, and then calls
 * bindStyles. bindStyles applies named text styles, may show the border background, and ends in
 * applyCornerBackgrounds, which rounds card corners from app configuration. Callers then set the
 * trip type and bind images. When a destination image is not available, the card enqueues a
 * request to DestinationImageIntentService through JobIntentService.
 */
package app.airport.image

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.JobIntentService
import app.checkin.params.DxRequestClient
import app.checkin.trip.TripObject
import app.checkin.trip.TripSegment
import app.config.AppConfigHolder
import app.core.style.ViewStyler
import app.font.util.StyleUtils
import app.browser.ImageLoader
import app.browser.asBoolean
import app.browser.BrowserUtilsKt.getCompatDrawable
import com.dalrotia.mdp.drawable.shapes.ButtonBackground
import com.dalrotia.mdp.androidLibs.R
import com.dalrotia.mdp.androidLibs.binding.LayoutDhpTripCardBinding
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton
import com.dalrotia.mdp.uiKitCommon.imagemanager.service.DestinationImageIntentService
import com.joooonho.SelectableRoundedImageView
import timber.log.Timber

/**
 * Uses the two-argument constructor that layout inflation calls, so the card can be declared in
 * XML; attrs may be null when it is built in code.
 */
class TripCardView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Holds the inflated layout; it is public, so callers can reach views that have no field of
     * their own, such as the overlay and section containers.
     */
    var binding: LayoutDhpTripCardBinding
    /**
     * Same Context passed to the constructor; here it is used only to resolve the trip-type
     * drawables.
     */
    private var dhpContext: Context
    private
        /**
         * Corner radii in dp, each either 0 or 10. Only applyCornerBackgrounds sets them, and
         * nothing resets them to 0, so a corner rounded by one call stays rounded on later calls.
         */
        var radiusTopRight = 0.0f
    private
        var radiusBottomLeft = 0.0f
    private
        var radiusTopLeft = 0.0f
    private
        var radiusBottomRight = 0.0f
    /**
     * Assigned here and in setTripType, so the icon set in applyCornerBackgrounds is the one-way
     * icon until setTripType is called.
     */
    private var tripType = "O" //Default


    var dhpTripCardContainer: LinearLayout
    var dhpTripCardTopContainer: View
    var dhpTripCardMiddleContainer: View
    var dhpTripCardBottomContainer: View

    /* second layer start */
    var compactContentLayout: LinearLayout
    var compactContent1: TextView
    var compactContent2: TextView

    var expandedContentLayout: LinearLayout
    var expandedContent1: TextView
    var expandedContent2: TextView
    var flightStatusInfoLayout: LinearLayout
    var flightIconLogo: ImageView
    var flightNumberText: TextView
    var flightStatusText: TextView
    var topLayoutImage: SelectableRoundedImageView
    var upcomingTripBg: SelectableRoundedImageView
    /* second layer end */

    /* first layer start */
    var tripMessageLayout: LinearLayout
    var tripMessageIcon: ImageView
    var tripMessageText: TextView

    var middleLayerTripInfoLayout: LinearLayout
    var sourceAirportCodeText: TextView
    var destAirportCodeText: TextView
    var tripTypeImage: ImageView
    var tripDurationText: TextView
    var tripDetailsContent: LinearLayout
    var sourceCityNameText: TextView
    var destCityNameText: TextView
    var journeyDateLayout: LinearLayout
    var journeyStartDateText: TextView
    var journeyEndDateText: TextView


    var scheduledDepartureTimeText: TextView
    var scheduledArrivalTimeText: TextView

    var changedDepartureTimeText: TextView
    var changedArrivalTimeText: TextView
    var depatureExtraDayBadge: TextView
    var arrivalExtraDayBadge: TextView

    /* first layer end */

    /* bottom layer start */
    var bottomLayerHeaderRowLayout: LinearLayout
    var dhptContainer: ConstraintLayout
    var bottomLayerHeaderText1: TextView
    var bottomLayerHeaderText2: TextView
    var bottomLayerHeaderText3: TextView
    var bottomLayerContentText1: TextView
    var bottomLayerContentText2: TextView
    var bottomLayerContentText3: TextView

    var checkinRowSmallText: LinearLayout
    var checkinTextSml: TextView
    var checkinTimeSml: TextView

    var checkinRowLargeText: LinearLayout
    var checkinTextLarge: TextView
    var checkinTimeLarge: TextView

    var bottomLayerButton: ActionButton

    /**
     * Inflation must come first: it attaches the layout as a child of this view, which is what
     * lets the findViewById calls below find the section roots. bindStyles runs last because it
     * reads the fields assigned here.
     */
    init {
        this.dhpContext = context
        val inflator = LayoutInflater.from(context)
        binding = LayoutDhpTripCardBinding.inflate(inflator, this, true)
        dhpTripCardContainer = binding.dhpTripCard
        dhpTripCardTopContainer = findViewById(R.id.topLayout)
        dhpTripCardMiddleContainer = findViewById(R.id.middleLayout)
        dhpTripCardBottomContainer = findViewById(R.id.bottomLayout)

        /* second layer start */
        compactContentLayout = binding.topLayout.shortTextLayout
        compactContent1 = binding.topLayout.shortText1
        compactContent2 = binding.topLayout.shortText2
        expandedContentLayout = binding.topLayout.expandedTextLayout
        expandedContent1 = binding.topLayout.expandedText1
        expandedContent2 = binding.topLayout.expandedText2
        flightStatusInfoLayout = binding.topLayout.flightStatusLayout
        flightIconLogo = binding.topLayout.flightIcon
        flightNumberText = binding.topLayout.flightNumber
        flightStatusText = binding.topLayout.flightStatus
        topLayoutImage = binding.topLayout.customCardBackground
        // Fixed, untranslated content description, which accessibility services read for this
        // image.
        topLayoutImage.contentDescription="upcomingTripImage"
        /*second layer end*/

        /* first layer start */
        tripMessageLayout = binding.tripMessageView
        tripMessageIcon = binding.tripMessageIconView
        tripMessageText = binding.tripMessageTextView

        middleLayerTripInfoLayout = binding.middleLayout.mlayerTripInfo
        sourceAirportCodeText = binding.middleLayout.sourceAirportCode
        destAirportCodeText = binding.middleLayout.destinationAirportCode
        tripTypeImage = binding.middleLayout.tripTypeIcon
        tripDurationText = binding.middleLayout.tripTimeText
        tripDetailsContent = binding.middleLayout.mlayerTripContent
        sourceCityNameText = binding.middleLayout.sourceCityName
        destCityNameText = binding.middleLayout.destinationCityName

        journeyDateLayout = binding.middleLayout.mlayerDateRow
        journeyStartDateText = binding.middleLayout.journeyStartDate
        journeyEndDateText = binding.middleLayout.journeyEndDate

        scheduledDepartureTimeText = binding.middleLayout.scheduledDepartTime
        scheduledArrivalTimeText = binding.middleLayout.scheduledArrivalTime

        changedDepartureTimeText = binding.middleLayout.changedDepartTime
        changedArrivalTimeText = binding.middleLayout.changedArrivalTime
        depatureExtraDayBadge = binding.middleLayout.departureBadgeDelayText
        arrivalExtraDayBadge = binding.middleLayout.arrivalBadgeDelayText
        /* first layer end */

        /* bottom layer start */
        bottomLayerHeaderRowLayout = binding.bottomLayout.blayerHeaderRow
        bottomLayerHeaderText1 = binding.bottomLayout.blayerHeader1
        bottomLayerHeaderText2 = binding.bottomLayout.blayerHeader2
        bottomLayerHeaderText3 = binding.bottomLayout.blayerHeader3

        bottomLayerContentText1 = binding.bottomLayout.blayerPnr
        bottomLayerContentText2 = binding.bottomLayout.blayerPaxCount
        bottomLayerContentText3 = binding.bottomLayout.blayerClass

        checkinRowSmallText = binding.bottomLayout.checkinTextRowSmall
        checkinTextSml = binding.bottomLayout.checkinText
        checkinTimeSml = binding.bottomLayout.checkinTime

        checkinRowLargeText = binding.bottomLayout.checkinTextRowLrg
        checkinTextLarge = binding.bottomLayout.checkinTextLrg
        checkinTimeLarge = binding.bottomLayout.checkinTimeLrg

        bottomLayerButton = binding.bottomLayout.blayerActionButton
        upcomingTripBg = binding.upcomingTripCardBg
        dhptContainer = binding.dhpTripCardContainer
        dhptContainer.contentDescription="upcomingTripCardContainer"
        /* bottom layer end */
        bindStyles()
    }

    /**
     * Example: cardCornerType "TL, BR" sets radiusTopLeft and radiusBottomRight to 10. The whole
     * card gets "TL, BR", the bottom section gets "BR", and the top overlay gets "TL". The top
     * image is rounded at (10,0,0,0), and the bottom background is rounded at (0,0,0,10).
     */
    private fun applyCornerBackgrounds() {
        val dhpTripCardStyle = AppConfigHolder.getString("cardCornerType")
        if (dhpTripCardStyle.isNotEmpty()) {
            // Each token is trimmed, so "TL, BR" and "TL,BR" give the same result; unknown tokens
            // are ignored, and a repeated token just sets the same radius again.
            val styleLst: List<String> = dhpTripCardStyle.split(",")
            for (style1 in styleLst) {
                when (style1.trim()) {
                    "BR" -> {
                        radiusBottomRight = 10.0f
                    }
                    "BL" -> {
                        radiusBottomLeft = 10.0f
                    }
                    "TR" -> {
                        radiusTopRight = 10.0f
                    }
                    "TL" -> {
                        radiusTopLeft = 10.0f
                    }
                }
            }
            // The card background receives the config string exactly as read. When the config is
            // empty, this background is left unchanged, and all four radii keep their previous
            // values.
            binding.dhpTripCard.background = ButtonBackground("color23", 2, null, null, dhpTripCardStyle)
        }

        // Rebuilds a corner list from only the bottom radii, so the bottom section rounds only the
        // corners that touch the card's lower edge.
        var strType = ""
        if (radiusBottomRight > 0.0f) {
            strType = "BR"
        }
        if (radiusBottomLeft > 0.0f) {
            if (strType.isNotEmpty()) strType += ","
            strType += "BL"
        }

        binding.bottomLayout.bottomLayerContainer.background =
                ButtonBackground("dhpCardContainerBg", 2, null, null, strType)


        // Same rebuild for the top corners, which the image overlay uses.
        strType = ""
        if (radiusTopRight > 0.0f) {
            strType = "TR"
        }
        if (radiusTopLeft > 0.0f) {
            if (strType.isNotEmpty()) strType += ","
            strType += "TL"
        }
        // Arguments run top-left, top-right, bottom-left, bottom-right. The top image rounds only
        // its upper corners, and the background image only its lower ones, so together they follow
        // the card outline.
        topLayoutImage.setCornerRadiiDP(radiusTopLeft, radiusTopRight, 0f, 0f)
        upcomingTripBg.setCornerRadiiDP(0f, 0f, radiusBottomLeft, radiusBottomRight)
        binding.topLayout.overlayView.background = ButtonBackground("dhpTripCardImgOverlay", 2, null, null, strType)

        flightStatusText.background = ButtonBackground("dhpCardStatusBg", 5)

        binding.middleLayout.middleLayerContainer.background =
                ButtonBackground("dhpCardHighlightSectionBg", 2, null, null, "")

        // Re-applies the icon from the stored tripType, so calling bindStyles again after
        // setTripType keeps the chosen icon.
        if (tripType == "O") {
            tripTypeImage.setImageDrawable(getCompatDrawable(dhpContext, R.drawable.oneWayIcon))
        } else {
            tripTypeImage.setImageDrawable(getCompatDrawable(dhpContext, R.drawable.roundTripIcon))
        }
    }

    /**
     * request destination images, falling back to the stored airport codes when no map is given
     */
    fun requestDestinationImages(imageMap: HashMap<Int, String>? = null) {
        // A null map and an empty map are treated the same way: both fall back to
        // loadAirportCodes.
        val finalMap = (imageMap?.takeIf { it.isNotEmpty() } ?: loadAirportCodes())
        // If the fallback is also empty, nothing is enqueued and nothing is logged.
        if (finalMap.isNotEmpty()) {
            val imageIntent = Intent()
            imageIntent.putExtra("imagesRequested", finalMap)
            imageIntent.putExtra("requestSource", "dhpTripCard")
            // The job ID is passed to JobIntentService.enqueueWork, which requires the same ID for
            // every enqueue to the same service class.
            JobIntentService.enqueueWork(context, DestinationImageIntentService::class.java, 654, imageIntent)
            Timber.d("Destination images $finalMap")
        }
    }

    /**
     * Only the exact string "O" selects the one-way icon; any other value, including lowercase
     * "o", shows the round-trip icon. The stored value also decides the icon on later
     * applyCornerBackgrounds calls.
     */
    fun setTripType(tripTypeDetail: String) {
        tripType = tripTypeDetail
        if (tripTypeDetail == "O") {
            tripTypeImage.setImageDrawable(getCompatDrawable(dhpContext, R.drawable.oneWayIcon))
        } else {
            tripTypeImage.setImageDrawable(getCompatDrawable(dhpContext, R.drawable.roundTripIcon))
        }
    }

    /**
     * Does nothing when the trip has no arrival airport code. loadAirportImage reports whether it
     * could set a drawable on the top image.
     */
    fun bindTripImage(trip: TripObject){
        trip.arrAirportIATA?.let {
            val isDrawableLoaded = loadAirportImage(topLayoutImage, it, context)
            // If image still not loaded, request fresh images
            if (!isDrawableLoaded) {
                // If buildImageRequestMap returns an empty map, requestDestinationImages falls
                // back to the stored airport codes.
                requestDestinationImages(buildImageRequestMap(trip))
            }
        }
    }

    /**
     * Touches no views: it prefers the segment's airport code, falls back to its city code, and
     * passes the chosen code to saveAirportCode.
     */
    fun bindSegmentImage(tripSegment: TripSegment) {
        val airportCode = tripSegment.airportCode ?: tripSegment.cityCode
        saveAirportCode(airportCode)
    }

    /**
     * Runs from init and can be called again to re-apply every style and the corner backgrounds.
     * It must not run before the view fields are assigned.
     */
    fun bindStyles() {
        ViewStyler.applyStyle(expandedContent1,"dhpCardHeading3",context)
        ViewStyler.applyStyle(flightNumberText,"dhpCardContent5",context)
        ViewStyler.applyStyle(flightStatusText,"dhpCardStatusSeverityHigh",context)
        ViewStyler.applyStyleAndUpdate(expandedContent2,"dhpCardContent6")

        ViewStyler.applyStyle(compactContent1,"dhpCardHeading3",context)
        ViewStyler.applyStyle(compactContent2,"dhpCardContent1",context)

        ViewStyler.applyStyle(sourceAirportCodeText,"dhpTripCardHeading1",context)
        ViewStyler.applyStyle(destAirportCodeText,"dhpTripCardHeading1",context)
        ViewStyler.applyStyle(sourceCityNameText,"dhpCardHeading2",context)
        ViewStyler.applyStyle(destCityNameText,"dhpCardHeading2",context)
        ViewStyler.applyStyle(tripDurationText,"dhpCardContent7",context)
        ViewStyler.applyStyle(journeyStartDateText,"dhpCardContent2",context)
        ViewStyler.applyStyle(journeyEndDateText,"dhpCardContent2",context)
        ViewStyler.applyStyle(scheduledDepartureTimeText,"dhpCardContent3",context)
        ViewStyler.applyStyle(scheduledArrivalTimeText,"dhpCardContent3",context)
        ViewStyler.applyStyle(changedDepartureTimeText,"dhpCardContent8",context)
        ViewStyler.applyStyle(changedArrivalTimeText,"dhpCardContent8",context)
        ViewStyler.applyStyle(depatureExtraDayBadge,"dhpCardContent9",context)
        ViewStyler.applyStyle(arrivalExtraDayBadge,"dhpCardContent9",context)

        // Tints the trip-type icon with the same style key used for the airport-code headings, so
        // the icon matches their color.
        tripTypeImage.setColorFilter(StyleUtils.parseColor("dhpTripCardHeading1"))
        ImageLoader.loadImage(tripTypeImage, context)

        ViewStyler.applyStyle(bottomLayerHeaderText1,"dhpCardHeading4",context)
        ViewStyler.applyStyle(bottomLayerHeaderText2,"dhpCardHeading4",context)
        ViewStyler.applyStyle(bottomLayerHeaderText3,"dhpCardHeading4",context)

        ViewStyler.applyStyle(bottomLayerContentText1,"dhpCardContent4",context)
        ViewStyler.applyStyle(bottomLayerContentText2,"dhpCardContent4",context)
        ViewStyler.applyStyle(bottomLayerContentText3,"dhpCardContent4",context)

        ViewStyler.applyStyle(checkinTimeSml,"dhpCardMessageValue",context)
        ViewStyler.applyStyle(checkinTextSml,"dhpCardMessage",context)
        ViewStyler.applyStyle(checkinTimeLarge,"dhpCardMessageValue",context)
        ViewStyler.applyStyle(checkinTextLarge,"dhpCardMessage",context)

        // The border background is only ever made visible here, never hidden. When the config is
        // false, the visibility set by the layout stays in place.
        val config = DxRequestClient.instance.getConfigValue(context, "MC_DESIGNER_BORDER")
        if (config.asBoolean())
            upcomingTripBg.visibility = View.VISIBLE
        // Corner backgrounds are applied last, after styling. This call also sets the trip-type
        // icon from the current tripType.
        applyCornerBackgrounds()
    }
}
