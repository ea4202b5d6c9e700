/*
 * Lists one date field per unaccompanied minor and writes each edit straight into that minor's
 * PaxDetail. setPax resizes the details list to match the count. After that, the list size gives
 * the row count, and each row edits the detail at its own position. Every keystroke updates the
 * shared ConcessionPax object in place and reports it through onPaxChanged.
 */
package app.concession.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfigHolder
import travel.search.model.ConcessionPax
import travel.search.model.PaxDetail

/** The dates of birth (dd/MM/yyyy) of the unaccompanied minors, one field a minor. */
class DateSelectorAdapter(
    private val context: Context,
    unaccompaniedPax: ConcessionPax,
    private val onPaxChanged: (ConcessionPax) -> Unit,
) : RecyclerView.Adapter<DateSelectorAdapter.DateHolder>() {
    private var pax = unaccompaniedPax

    class DateHolder(val input: EditText) : RecyclerView.ViewHolder(input) {
        var watcher: TextWatcher? = null
    }

    fun getPax(): ConcessionPax = pax

    fun setPax(pax: ConcessionPax) {
        this.pax = pax
        // Pads with blank details until the list matches count. For example, count 3 with 1 detail
        // adds 2 blank PaxDetail entries.
        while (pax.details.size < pax.count) pax.details.add(PaxDetail())
        // Trims from the end. For example, count 1 with 3 details removes the last two. The passed
        // object's list changes in place.
        while (pax.details.size > pax.count) pax.details.removeAt(pax.details.size - 1)
    }

    init {
        // Runs after pax is assigned, so the initial list is already resized when the row count is
        // first read.
        setPax(unaccompaniedPax)
    }

    /**
     * After setPax, this equals the minors' count.
     */
    override fun getItemCount() = pax.details.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DateHolder(EditText(context).apply {
        // Rows are built in code: a plain EditText with the localized date-of-birth hint.
        hint = AppConfigHolder.localized("tx_merciapps_date_of_birth")
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: DateHolder, position: Int) {
        // Removes the watcher from this holder's last binding. Otherwise setText would fire it and
        // write this text into a detail again, and recycled holders would pile up watchers.
        holder.watcher?.let { holder.input.removeTextChangedListener(it) }
        holder.input.setText(pax.details[position].dateOfBirth)
        holder.watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The position is read when the text changes, not when the row is bound. getOrNull
                // skips the write when the holder has no position (-1) or the index is past the
                // list.
                pax.details.getOrNull(holder.bindingAdapterPosition)?.dateOfBirth = s.toString()
                onPaxChanged(pax)
            }
        }.also { holder.input.addTextChangedListener(it) }
    }
}
