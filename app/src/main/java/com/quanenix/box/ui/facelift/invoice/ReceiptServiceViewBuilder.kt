/*
 * Builds one view for a titled group of receipt services: a title, then one row per service
 * showing its name and its value formatted by MoneyFormat.formatPenny. Views are inflated without
 * a parent, so the caller attaches the result.
 */
package com.quanenix.box.ui.facelift.invoice

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanenix.box.ViewIds
import com.quanenix.box.pojo.ReceiptService
import com.quanenix.box.util.MoneyFormat
import com.quanenix.domovoi.R

class ReceiptServiceViewBuilder {

    companion object Factory {

        fun createView(context: Context, title: String, items: List<ReceiptService>): View {
            val item = View.inflate(context, R.layout.receipt_service_item, null)
            item.findViewById<TextView>(ViewIds.serviceTitle).text = title
            // Rows are appended in list order. An empty list yields only the titled block with an
            // empty container.
            items.forEach { receiptService ->
                item.findViewById<LinearLayout>(ViewIds.receiptServiceContainer).addView(
                    View.inflate(context, R.layout.service_row_item, null).apply {
                        findViewById<TextView>(ViewIds.serviceRowTitle).text = receiptService.name
                        findViewById<TextView>(ViewIds.serviceRowValue).text =
                            MoneyFormat.formatPenny(receiptService.value)
                    }
                )
            }
            return item
        }

    }

}
