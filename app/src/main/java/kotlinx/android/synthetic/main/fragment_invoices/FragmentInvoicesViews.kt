// Stand-in for the synthetic view properties the removed kotlin-android-extensions plugin generated
// for layout fragment_invoices: one Fragment property per view InvoiceFragment uses.
package kotlinx.android.synthetic.main.fragment_invoices

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.domovoi.R

/**
 * Every access searches the view tree again, so code that touches a view many times may keep it in
 * a local. Accessing it outside the view's lifetime throws from requireView.
 */
val Fragment.invoiceToolbar: Toolbar get() = requireView().findViewById(R.id.invoiceToolbar)
val Fragment.btnPay: MaterialButton get() = requireView().findViewById(R.id.btnPay)
val Fragment.invoiceDateSelector: RecyclerView get() = requireView().findViewById(R.id.invoiceDateSelector)
/**
 * Internal, so only code in this module can use this selection view.
 */
internal val Fragment.invoicesAddressSelect: SelectionView get() = requireView().findViewById(R.id.invoicesAddressSelect)
internal val Fragment.invoicesCategorySelect: SelectionView get() = requireView().findViewById(R.id.invoicesCategorySelect)
/**
 * The declared type decides the cast. View accepts any widget under this id, while the typed
 * properties below fail with ClassCastException if the layout's class differs.
 */
val Fragment.receiptLayout: View get() = requireView().findViewById(R.id.receiptLayout)
val Fragment.debtValue: TextView get() = requireView().findViewById(R.id.debtValue)
val Fragment.paymentsValue: TextView get() = requireView().findViewById(R.id.paymentsValue)
val Fragment.paymentsDateValue: TextView get() = requireView().findViewById(R.id.paymentsDateValue)
val Fragment.accruedValue: TextView get() = requireView().findViewById(R.id.accruedValue)
val Fragment.totalValue: TextView get() = requireView().findViewById(R.id.totalValue)
/**
 * The lookup runs on each call, so a view swapped in under the same id is found on the next read.
 */
val Fragment.receiptInfoContainer: LinearLayout get() = requireView().findViewById(R.id.receiptInfoContainer)
/**
 * Declared as View, so callers can change only general state such as visibility, not
 * widget-specific state.
 */
val Fragment.infoLoadProgress: View get() = requireView().findViewById(R.id.infoLoadProgress)
