/*
 * Click listeners for a trip card. The two button listeners read the TripButtonType stored in
 * their button's tag and pass it, with the holder's current adapter position, to the
 * TripListAdapter the holder is bound to. The overflow listener only shows the menu it was built
 * with.
 */
package app.trip.ui

import android.view.View
import android.widget.PopupMenu
import app.trip.views.TripButtonType
import com.dalrotia.mdp.triplistpage.tripcard.ui.MyTripsCard

/** A card button starts the action its tag names, for the card's trip. */
class PrimaryButtonClickListener(private val card: MyTripsCard, private val holder: TripListAdapter.TripCardHolder) : View.OnClickListener {
    /**
     * No call is made when the tag holds no TripButtonType or when the holder's adapter is not a
     * TripListAdapter.
     */
    override fun onClick(v: View) {
        (holder.bindingAdapter as? TripListAdapter)?.onTripButton(card.tripPrimaryBtn.tag as? TripButtonType ?: return, holder.bindingAdapterPosition)
    }
}

class SecondaryButtonClickListener(private val card: MyTripsCard, private val holder: TripListAdapter.TripCardHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        (holder.bindingAdapter as? TripListAdapter)?.onTripButton(card.tripSecondaryBtn.tag as? TripButtonType ?: return, holder.bindingAdapterPosition)
    }
}

/** The card's overflow button opens its menu. */
class OverflowItemClickListener(private val menu: PopupMenu) : View.OnClickListener {
    override fun onClick(v: View) = menu.show()
}
