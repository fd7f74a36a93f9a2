/*
 * Shows a bottom-sheet message with a done button and runs an optional callback after the sheet
 * closes. newInstance puts the text in the fragment arguments under "TEXT_KEY", and onViewCreated
 * reads it back. The callback is kept only in a field, so an instance the system recreates has it
 * null.
 */
package com.quanenix.box.ui.facelift.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.quanenix.box.ViewIds
import com.quanenix.domovoi.R

internal class AlertDialogFragment(
) : BottomSheetDialogFragment() {
    companion object {
        fun newInstance(text: String, onDismiss: (() -> Unit)?) = AlertDialogFragment()
            .apply {
                arguments = bundleOf("TEXT_KEY" to text)
                this.onDismissCallback = onDismiss
            }
    }

    private var onDismissCallback: (() -> Unit)? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal for every way the dialog closes, including the done
        // button.
        onDismissCallback?.invoke()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.alert_dialog_fragment, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there are no arguments or no "TEXT_KEY" entry, the string is null and the message
        // shows no text.
        requireView().findViewById<TextView>(ViewIds.alertMessage)
            .text = arguments?.getString("TEXT_KEY")
        requireView().findViewById<MaterialButton>(ViewIds.alertDoneBtn)
            .setOnClickListener { dismiss() }
    }
}
