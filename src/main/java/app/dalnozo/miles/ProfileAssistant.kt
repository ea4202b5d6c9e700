/*
 * Drives the profile page: setUp labels the tiles and wires the logout, avatar and tile taps;
 * start registers the details presenter and asks it for the profiles; stop unregisters it. When
 * the presenter answers, the first profile becomes the page's current profile. It fills the
 * header, miles box and QR card and starts a points fetch for the expiring-miles box. Each
 * navigation is a TripListModifiedEvent of kind VIEW_PROFILE on the bus, naming the target page
 * and, for tiles, carrying the profile in a bundle.
 */
package app.dalnozo.miles

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.browser.formatValues
import app.config.AppConfigHolder
import app.events.EventBus
import app.loyalty.fragments.QrCodeDialogFragment
import app.loyalty.rewards.PointsService
import app.mobile.core.loyalty.CredentialsHelper
import app.ui.action.TripListModifiedEvent
import app.voucher.view.ProfileScreenView
import c.a.b.v.a.miles.MilesUtilsKt
import c.a.b.v.a.miles.QrCodeBitmapGenerator
import com.dalrotia.mdp.uikit.profiletile.ProfileTile
import shared.platform.core.data.model.profile.ProfileData
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Runs the profile page: fills the header, miles box and QR card from the first stored profile,
 * labels the tiles and opens each tile's page (with the profile) through the navigation events,
 * the QR card in full screen, and the logout.
 */
class ProfileAssistant(
    private val context: Context,
    private val fragment: Fragment,
    private val activity: AppCompatActivity,
    private val view: ProfileScreenView
) {
    /**
     * Null until the presenter first answers; while it is null, tile taps do nothing.
     */
    private var profile: ProfileData? = null

    fun setUp() {
        // Each tile gets its label from config and the target name that its tap sends.
        tile(view.profileTileFive, "PERSONAL_INFORMATION", "tx_merciapps_personal_information")
        tile(view.profileTileOne, "CONTACT_DETAILS", "tx_merciapps_contact_details")
        tile(view.profileTileTwo, "PASSPORT_DETAILS", "tx_merciapps_passport_details")
        tile(view.profileTileThree, "PREFERENCES", "tx_merci_loyalty_profile_preferences")
        tile(view.profileTileNine, "TRAVEL_COMPANIONS", "tx_merciapps_travel_companions")
        tile(view.profileTileFour, "MILES_ACTIVITIES", "tx_merciapps_miles_activities")
        tile(view.profileTileSix, "CLAIM_MISSING_MILES", "tx_merciapps_claim_missing_miles")
        tile(view.profileTileEight, "VOUCHERS", "tx_merciapps_vouchers")
        // Account information and redeeming have no page of their own.
        view.profileTileTen.visibility = View.GONE
        view.profileTileSeven.visibility = View.GONE
        view.actionButton.text = AppConfigHolder.getString("tx_merciapps_logout")
        // Logout sends no profile, so its event carries no bundle.
        view.actionButton.setOnClickListener { navigate("LOGOUT", null) }
        view.avatar.setOnClickListener { showQrCode() }
        // Hidden until the points reply reports miles that expire.
        view.expiringMilesBox.visibility = View.GONE
    }

    fun start() {
        // Only the first profile of the answer is shown; the other callback arguments are ignored.
        view.detailsPresenter.setDataCallback { profiles, _, _ -> show(profiles[0]) }
        view.detailsPresenter.register()
        view.detailsPresenter.loadProfiles(0, 0)
    }

    fun stop() {
        view.detailsPresenter.unregister()
    }

    private fun tile(tile: ProfileTile, target: String, labelKey: String) {
        tile.title.text = AppConfigHolder.getString(labelKey)
        tile.setOnClickListener { profile?.let { navigate(target, it) } }
    }

    private fun navigate(target: String, profileData: ProfileData?) {
        // Besides the profile, the bundle asks for the page to be added to the back stack.
        val data = profileData?.let { bundleOf("profileData" to it, "ADD_TO_BACKSTACK" to true) }
        // The activity is held weakly, so the event does not keep it from being collected.
        EventBus.getBus().dispatch(TripListModifiedEvent("VIEW_PROFILE", target, WeakReference(activity), data))
    }

    private fun show(profileData: ProfileData) {
        profile = profileData
        view.setClaimResponse(profileData)
        // Null parts are skipped: a title and a first name with no last name give "title
        // firstName".
        view.membershipText.text = listOfNotNull(profileData.title, profileData.firstName, profileData.lastName).joinToString(" ")
        view.expiryText.text = profileData.email ?: ""
        view.balanceText.text = AppConfigHolder.getString("tx_merciapps_loyalty_card_name")
        view.pointsText.text = profileData.memberId ?: ""
        view.nameText.text = listOfNotNull(profileData.firstName, profileData.lastName).joinToString(" ")
        view.tierText.text = profileData.loyaltyTier ?: ""
        view.milesBox.milesHeader.text = AppConfigHolder.getString("tx_merciapps_miles")
        view.milesBox.milesValue.text = profileData.miles ?: "0"
        view.milesBox.tierHeader.text = AppConfigHolder.getString("tx_merciapps_tier")
        view.milesBox.tierValue.text = profileData.loyaltyTier ?: ""
        // Built at size 512 from the formatted member data and kept in coverBitmap for the
        // full-screen card.
        val qrCode: Bitmap? = QrCodeBitmapGenerator(MilesUtilsKt.getFormattedQRCodeInputData(profileData), 512).generateBitmap()
        view.coverBitmap = qrCode
        view.avatar.setImageBitmap(qrCode)
        // Points are fetched each time a profile is shown; a failed fetch leaves the box as it
        // was.
        CredentialsHelper.withCredentials(context) { id, pin, _ ->
            PointsService(context).fetchPoints(id, pin) { ok, json -> if (ok) showExpiringMiles(JSONObject(json)) }
        }
    }

    /** The miles that expire next (PointsService's answer: points and their expiry date), when there are any. */
    private fun showExpiringMiles(points: JSONObject) {
        val expiring = points.optString("points")
        // An empty or "0" points value leaves the box hidden.
        if (expiring.isEmpty() || expiring == "0") return
        // The config text takes the points and the expiry date as its two values.
        view.expiringMilesBox.expiringMilesMessage.text = AppConfigHolder.getString("tx_merciapps_loyalty_expiring_miles")
            .formatValues(listOf(expiring, points.optString("expiryDate")))
        view.expiringMilesBox.redeemButton.visibility = View.GONE
        view.expiringMilesBox.visibility = View.VISIBLE
    }

    private fun showQrCode() {
        // Before the first profile there is no bitmap, so the tap does nothing.
        val qrCode = view.coverBitmap ?: return
        val bounds = Rect()
        // The avatar's on-screen bounds go to the dialog along with the bitmap.
        view.avatar.getGlobalVisibleRect(bounds)
        QrCodeDialogFragment.FACTORY.create(qrCode, bounds).show(fragment.parentFragmentManager, "QR_CODE")
    }
}
