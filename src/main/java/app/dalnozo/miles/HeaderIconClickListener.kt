package app.dalnozo.miles

import android.content.Context
import android.view.View

/** The vouchers page's header icon closes the page. */
class HeaderIconClickListener(private val context: Context, private val controller: VouchersController) : View.OnClickListener {
    override fun onClick(view: View?) {
        VouchersController.getActivity(controller).onBackPressed()
    }
}
