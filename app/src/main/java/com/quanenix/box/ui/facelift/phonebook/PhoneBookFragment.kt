/*
 * Shows the phone book as a list and, when a number is tapped, asks for confirmation before
 * opening the dialer with it. The fragment gets PhoneBookViewModel through an injected factory and
 * observes its phones and progress data for the life of the view. It pushes each list into a
 * PhoneBookAdapter, whose listener sends every selection to a call dialog. A confirmed call first
 * navigates up and then fires the dial intent.
 */
package com.quanenix.box.ui.facelift.phonebook

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.pojo.PhoneBook
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.domovoi.R
import javax.inject.Inject

class PhoneBookFragment : BaseFragment<PhoneBookViewModel>(R.layout.fragment_catalog) {

    /**
     * Each tap on a phone row arrives here as the number string and opens the confirmation dialog.
     */
    private val phoneBookAdapter = PhoneBookAdapter(PhoneBookAdapter.OnPhoneSelectedListener { phone ->
        showCallDialog(phone)
    })

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    /**
     * ViewModelProvider returns the instance already held in this fragment's viewModelStore when
     * there is one, so repeated calls share one view model and one load.
     */
    override fun createViewModel(): PhoneBookViewModel =
        ViewModelProvider(viewModelStore, viewModelFactory).get(PhoneBookViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val phoneList = requireView().findViewById<RecyclerView>(ViewIds.phoneList)
        phoneList.adapter = phoneBookAdapter

        // Observers tied to viewLifecycleOwner stop when the view is destroyed, so a recreated
        // view subscribes again here and receives the latest list.
        createViewModel().apply {
            phones.observe(viewLifecycleOwner, Observer { showPhones(it) })
            progress.observe(viewLifecycleOwner, Observer { showProgress(it) })
        }
        requireView().findViewById<Toolbar>(ViewIds.catalogToolbar)
            .setNavigationOnClickListener {
                findNavController().navigateUp()
            }
    }

    private fun showPhones(phones: List<PhoneBook>) {
        phoneBookAdapter.setItems(phones)
    }

    private fun showCallDialog(phone: String) {
        MaterialDialog(requireContext()).show {
            message(text = resources.getString(R.string.call_to) + " " + phone)
            positiveButton(R.string.ok) {
                dialPhone(phone)
            }
            negativeButton(R.string.cancel)
        }
    }

    private fun dialPhone(phone: String) {
        // Leaves the phone book before starting the dialer. A number like 12345 becomes the URI
        // tel:12345, and ACTION_DIAL only fills it in, leaving the call itself to the user.
        findNavController().navigateUp()
        val dialIntent =
            Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null))
        startActivity(dialIntent)
    }

    private fun showProgress(inProgress: Boolean) {
        val progress = requireView().findViewById<ProgressBar>(ViewIds.progress)
        progress.visibility = if (inProgress) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        // the adapter outlives the view, so it lets go of the destroyed list
        requireView().findViewById<RecyclerView>(ViewIds.phoneList).adapter = null
    }
}
