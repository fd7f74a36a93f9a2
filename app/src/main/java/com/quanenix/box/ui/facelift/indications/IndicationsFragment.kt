/*
 * Screen that lists indications for a chosen address and sends the edited values. It observes the
 * view model's addresses, loading flag and indicators, and fills a SelectionView and a
 * RecyclerView from them. When the address changes, it clears the list before asking the view
 * model to fetch again. Every createViewModel call returns the same instance, because
 * ViewModelProvider caches it in this fragment's viewModelStore. So onAttach, onViewCreated and
 * the click handlers all share one model.
 */
package com.quanenix.box.ui.facelift.indications

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.pojo.IndicatorItemExtended
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.view.selection.OnSelectedListener
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.domovoi.R
import javax.inject.Inject

class IndicationsFragment : BaseFragment<IndicationViewModel>(R.layout.fragment_indications) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Built once per fragment instance. onViewCreated attaches it to the RecyclerView and
     * onDestroyView detaches it.
     */
    private val adapter = IndicationAdapter()

    override fun clearViews() {
    }

    override fun createViewModel(): IndicationViewModel {
        // Scoped to this fragment's viewModelStore. viewModelFactory must already be injected,
        // which BaseFragment.onAttach does before it calls this.
        return ViewModelProvider(viewModelStore, viewModelFactory).get(
            IndicationViewModel::class.java
        )
    }

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    /**
     * The two conditions are opposite, so exactly one of the progress bar and the list is visible
     * at a time.
     */
    private fun updateLoadingState(isLoading: Boolean) {
        requireView().findViewById<ProgressBar>(ViewIds.progress).visibility =
            if (isLoading) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.indicatorList).visibility =
            if (!isLoading) View.VISIBLE else View.GONE
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(ViewIds.indicationToolbar).apply {
            setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }
        val model = createViewModel()
        model.userAddresses.observe(viewLifecycleOwner,
            Observer { addresses ->
                requireView().findViewById<SelectionView>(ViewIds.addressSelection).setItems(
                    addresses.map { it.full }.toTypedArray())
                // Each new address list resets the selection to the first entry, which matches the
                // view model's starting index of 0.
                requireView().findViewById<SelectionView>(ViewIds.addressSelection).selectedIndex =
                    0
            })

        model.indicationsLoading.observe(viewLifecycleOwner,
            Observer { isLoading ->
                updateLoadingState(isLoading)
            })

        model.indicators.observe(viewLifecycleOwner,
            Observer { indications ->
                submitIndicators(indications)
            })
        with(requireView().findViewById<SelectionView>(ViewIds.addressSelection)) {
            listener = object : OnSelectedListener {
                override fun onSelected(index: Int) {
                    val list = requireView().findViewById<RecyclerView>(ViewIds.indicatorList)
                    // Hides and empties the list at once, so items from the previous address don't
                    // stay on screen while the new fetch runs.
                    list.visibility = View.GONE
                    adapter.submitList(emptyList())
                    createViewModel().selectAddress(index)
                }
            }
        }
        with(requireView().findViewById<RecyclerView>(ViewIds.indicatorList)) {
            // Inside with, a plain adapter means the RecyclerView's own property, so the qualifier
            // is needed to reach the fragment's field.
            adapter = this@IndicationsFragment.adapter

        }

        requireView().findViewById<MaterialButton>(ViewIds.btnSendIndications).apply {
            setOnClickListener {
                val model = createViewModel()
                // sendIndications keeps only items that have a new value, so unchanged rows are
                // not sent.
                model.sendIndications(adapter.currentList)
            }
        }
    }

    override fun onDestroyView() {
        // the adapter outlives the view, so it lets go of the destroyed list
        requireView().findViewById<RecyclerView>(ViewIds.indicatorList).adapter = null
        // Called only after the adapter is detached, while requireView() can still find the list.
        super.onDestroyView()
    }

    private fun submitIndicators(indicators: List<IndicatorItemExtended>) {
        adapter.submitList(indicators.map { it.toIndicationItem() })
    }

    /**
     * Converts id to Int. The warning text is added only when warning is true, formatted with
     * endDate; a null or false warning leaves it null.
     */
    private fun IndicatorItemExtended.toIndicationItem(): Indication {
        return Indication(
            this.id.toInt(),
            this.name,
            this.value,
            null,
            null,
            if (this.warning == true) this@IndicationsFragment.requireContext()
                .getString(R.string.indication_warning, this.endDate) else null
        )
    }
}
