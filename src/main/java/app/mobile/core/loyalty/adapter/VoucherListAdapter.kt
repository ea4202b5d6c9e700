/*
 * Shows each voucher of the list it was given as one padded TextView row. The adapter keeps that
 * list and reads it as it stands whenever rows are counted or bound.
 */
package app.mobile.core.loyalty.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.mobile.core.domain.model.loyalty.Voucher

/** One row a voucher: its description, code and expiry date. */
class VoucherListAdapter(private val context: Context, private val vouchers: ArrayList<Voucher>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(context).apply { setPadding(32, 24, 32, 24) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Null fields are skipped, so a voucher with only a code shows one line. With none of the
        // three fields set, the row is empty.
        val voucher = vouchers[position]
        (holder.itemView as TextView).text = listOfNotNull(voucher.description, voucher.code, voucher.expiryDate).joinToString("\n")
    }

    override fun getItemCount() = vouchers.size
}
