/*
 * Shows the request history as a list, with a toolbar back button and a progress bar. The view
 * model's loading flag and item list are observed and passed to showProgress and the adapter. An
 * activity-scoped shared view model reports when an address is saved, and that triggers a reload.
 * Tapping a row opens the request details by id, and the rating button opens the rating screen
 * with the whole item.
 */
package com.quanenix.box.ui.facelift.request.history

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.pojo.HistoryPojoItem
import com.quanenix.box.ui.facelift.auth.register.AddressSharedViewModel
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.domovoi.R
import javax.inject.Inject

class RequestHistoryFragment :
    BaseFragment<RequestHistoryViewModel>(R.layout.fragment_request_history) {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var sharedViewModel: AddressSharedViewModel

    override fun createViewModel(): RequestHistoryViewModel =
    ViewModelProvider(
        viewModelStore,
        viewModelFactory
    )[RequestHistoryViewModel::class.java]

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to the activity, so it receives the address-saved flag set by other screens in
        // the same activity.
        sharedViewModel = ViewModelProvider(requireActivity())[AddressSharedViewModel::class.java]
    }

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    /**
     * Created once with the fragment, so the same adapter is attached again whenever the view is
     * recreated.
     */
    private val adapter = HistoryAdapter(::onClick, ::onRating)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(ViewIds.requestHistoryToolbar)
            .setNavigationOnClickListener { findNavController().navigateUp() }
        val viewModel = createViewModel()
        viewModel.historyLoading.observe(viewLifecycleOwner, ::showProgress)
        viewModel.items.observe(viewLifecycleOwner, ::submitItems)
        sharedViewModel.addressSaved.observe(viewLifecycleOwner) { isSaved ->
            if (isSaved) createViewModel().loadHistory()
        }
        requireView().findViewById<RecyclerView>(ViewIds.requestHistoryList).adapter = adapter
    }

    private fun showProgress(show: Boolean) {
        requireView().findViewById<ProgressBar>(ViewIds.progress).visibility =
            if (show) View.VISIBLE else View.GONE
        // The progress bar and the list are never visible at the same time.
        requireView().findViewById<RecyclerView>(ViewIds.requestHistoryList).visibility =
            if (show) View.GONE else View.VISIBLE
    }

    private fun submitItems(items: List<HistoryPojoItem>) {
        adapter.submitList(items)
    }

    private fun onClick(item: HistoryPojoItem) {
        val argument = bundleOf("REQUEST_ITEM_KEY" to item.id)
        findNavController().navigate(R.id.requestDetailFragment, argument)
    }

    private fun onRating(item: HistoryPojoItem) {
        // bundleOf only accepts types a Bundle can hold, so HistoryPojoItem must be Parcelable or
        // Serializable.
        val argument = bundleOf("REQUEST_HISTORY_ITEM_KEY" to item)
        findNavController().navigate(R.id.requestRateFragment, argument)
    }

    override fun clearViews() {
    }
}
