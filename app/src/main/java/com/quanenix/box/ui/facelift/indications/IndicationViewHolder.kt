package com.quanenix.box.ui.facelift.indications

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ViewIds
import com.quanenix.box.facelift.extensions.afterTextChangedListener

/**
 * One meter row: name, previous value, a field for the new value and, for meters whose term ends,
 * the warning text. The typed value is written into the bound item's scNewValue, which is what the
 * fragment sends from the adapter's current list.
 */
class IndicationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val name = itemView.findViewById<TextView>(ViewIds.indicatorName)
    private val oldValue = itemView.findViewById<TextView>(ViewIds.indicatorOldValue)
    private val newValue = itemView.findViewById<EditText>(ViewIds.indicatorNewValue)
    private val warning = itemView.findViewById<TextView>(ViewIds.indicatorWarning)

    /**
     * Null while bind fills the field, so the text set there is not written back into the
     * previous item of a recycled row.
     */
    private var item: Indication? = null

    init {
        newValue.afterTextChangedListener { value ->
            // An emptied field means no new value for this meter.
            item?.scNewValue = value.ifEmpty { null }
        }
    }

    fun bind(indication: Indication) {
        item = null
        name.text = indication.scName
        oldValue.text = indication.scOldValue
        newValue.setText(indication.scNewValue)
        warning.text = indication.warningText
        warning.visibility = if (indication.warningText != null) View.VISIBLE else View.GONE
        item = indication
    }
}
