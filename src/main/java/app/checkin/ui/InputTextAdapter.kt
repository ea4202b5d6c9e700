/*
 * Wraps a plain string ArrayAdapter so that both the selected-item view and each drop-down row get
 * the "inputText" style from ViewStyler after the superclass has built or recycled them.
 */
package app.checkin.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.core.style.ViewStyler

class InputTextAdapter (context: Context, resource: Int, objects: ArrayList<String>) : ArrayAdapter<String>(context, resource, objects) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Styling runs on every call, so recycled convertViews are restyled too.
        val view = super.getDropDownView(position, convertView, parent) as TextView
        ViewStyler.applyStyle(view, "inputText", context)
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent) as TextView
        ViewStyler.applyStyle(view, "inputText", context)
        return view
    }
}
