/*
 * Shows each company's label as a padded TextView row and passes a tapped row's label to
 * onSelected.
 */
package com.travel.app.features.adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.loyalty.common.model.Company

/** The company list of the claim form; a tapped row hands its label on. */
class CompanyListAdapter(
    private val context: Context?,
    private val companies: ArrayList<Company>?,
    private val onSelected: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 32, 32, 32) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reached only with a non-null list, since getItemCount gives zero rows for null.
        val label = companies!![position].label
        (holder.itemView as TextView).text = label
        // Each bind replaces the listener, so a recycled row reports its current label.
        holder.itemView.setOnClickListener { onSelected(label) }
    }

    override fun getItemCount() = companies?.size ?: 0
}
