package app.trip.list

import android.view.View
import app.data.store.actions.ShowAlertsEvent
import app.events.EventBus
import com.dalrotia.mdp.uikit.pageheader.PageHeader

/** The trips page's "+" icon: the add-trip dialog opens (through the page's alerts). */
class HeaderIconClickListener(
    private val header: PageHeader,
    private val presenter: TripListPresenter,
    private val integrated: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        EventBus.getInstance().dispatch(ShowAlertsEvent())
    }
}
