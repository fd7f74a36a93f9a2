/*
 * Bottom sheet that lists strings and reports the tapped index once. newInstance stores the items
 * and the selected index in the arguments and the listener in a field. onCreate closes the sheet
 * when no listener is set. onViewCreated attaches the adapter with the stored list and selection.
 * A tap calls the listener and then dismisses the sheet.
 */
package com.quanenix.box.ui.facelift.view.selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quanenix.box.ViewIds
import com.quanenix.domovoi.R

internal class SelectionDialog : BottomSheetDialogFragment() {
    companion object {
        fun newInstance(
            items: Array<String>,
            selectedItem: Int,
            dismissListener: SelectionDialog.ResultListener,
        ) = SelectionDialog().apply {
            arguments = bundleOf("items_key" to items, "selected_key" to selectedItem)
            this.listener = dismissListener
        }
    }

    interface ResultListener {
        fun onItemChosen(position: Int)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.address_selection_dialog_fragment, container, false)
    }

    /**
     * Created with the fragment, so the same adapter serves every view created for it; taps are
     * routed to onItemSelected.
     */
    private val adapter = SelectionAdapter(this::onItemSelected)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an items array, the list gets no adapter and stays empty.
        this.arguments?.getStringArray("items_key")
            ?.let { items ->
                requireView().findViewById<RecyclerView>(ViewIds.addressItemsList).apply {
                    this.adapter = this@SelectionDialog.adapter
                    this@SelectionDialog.adapter.submitList(items.asList())
                    // A selected index of -1, as SelectionView passes before any choice, matches
                    // no row, so no check mark appears.
                    this@SelectionDialog.adapter.selectedPosition = this@SelectionDialog.arguments?.getInt("selected_key")?: 0
                }
            }
    }

    /**
     * Set only through newInstance; onItemSelected depends on it being initialized.
     */
    private lateinit var listener: ResultListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system recreated has no listener to report to, so it closes; a tap on the
        // selection view opens a new one.
        if (!::listener.isInitialized) dismissAllowingStateLoss()
    }

    /**
     * The listener is told before the sheet closes, even when the same index is tapped again.
     */
    fun onItemSelected(position: Int) {
        listener.onItemChosen(position)
        dismiss()
    }
}
