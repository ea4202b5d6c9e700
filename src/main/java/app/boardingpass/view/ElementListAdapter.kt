/*
 * Shows each string of the list as one padded, styled TextView that is the whole row view. The
 * list is held by reference and indexed directly, so any change to it must be followed by a notify
 * call on the adapter.
 */
package app.boardingpass.view

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.style.ViewStyler

/** One text a row: the SK elements or vouchers of a boarding pass. */
class ElementListAdapter(private val context: Context, private val elements: ArrayList<String>) :
    RecyclerView.Adapter<ElementListAdapter.ElementHolder>() {

    class ElementHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ElementHolder {
        val text = TextView(context).apply { setPadding(16, 8, 16, 8) }
        ViewStyler.styleText(text, "bpInfoContent1", context)
        return ElementHolder(text)
    }

    override fun onBindViewHolder(holder: ElementHolder, position: Int) {
        holder.text.text = elements[position]
    }

    override fun getItemCount(): Int = elements.size
}
