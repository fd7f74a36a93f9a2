/*
 * Lists partners grouped by category. Each map entry from PartnerListViewModel becomes an inflated
 * section with the key as header and a RecyclerView of that category's partners. Tapping a partner
 * navigates to the detail screen with arguments from PartnerDetailFragment.createArgs. Observation
 * uses viewLifecycleOwner, so updates stop when the view is destroyed.
 */
package com.quanenix.box.ui.facelift.partner.list

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.pojo.PartnerItem
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.main.partners.PartnersAdapter
import com.quanenix.box.ui.facelift.partner.detail.PartnerDetailFragment
import com.quanenix.domovoi.R

import javax.inject.Inject

class PartnerListFragment : BaseFragment<PartnerListViewModel>(R.layout.partner_list_fragment) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Scoped to this fragment, so the instance and the data it loaded in init survive view
     * recreation.
     */
    override fun createViewModel(): PartnerListViewModel = ViewModelProvider(
        this,
        viewModelFactory
    ).get(PartnerListViewModel::class.java)

    override fun inject(appComponent: AppComponent) {

        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(ViewIds.partnerListToolbar).apply {

            setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }

        createViewModel()
            .getPartners()
            .observe(viewLifecycleOwner) {

                it.showPartners()
            }
    }

    private fun Map<String, List<PartnerItem>>.showPartners() {

        // Sections are appended in map iteration order, and the view model builds a linked map, so
        // categories appear in the order first seen.
        forEach { entry ->

            val section = entry.createSection()

            requireView().findViewById<LinearLayout>(ViewIds.partnerListContainer).apply {

                addView(section)
            }
        }
    }

    private fun Map.Entry<String, List<PartnerItem>>.createSection(): View {

        // attachToRoot is false, so the container only supplies layout params; showPartners adds
        // the returned view itself.
        return layoutInflater.inflate(
            R.layout.partner_list_section,
            requireView().findViewById<LinearLayout>(ViewIds.partnerListContainer),
            false
        ).apply {

            findViewById<AppCompatTextView>(ViewIds.partnerSectionHeader).apply {

                text = key
            }

            findViewById<RecyclerView>(ViewIds.partnerSectionList).apply {

                // Each section gets its own adapter holding only that entry's list.
                adapter = PartnersAdapter(
                    onItemClick = {

                        findNavController().navigate(
                            R.id.partnerDetailFragment,
                            PartnerDetailFragment.createArgs(
                                it.id,
                                it.name,
                                it.description,
                                it.imgUrl
                            )
                        )
                    }

                ).apply { submitList(value) }
            }
        }
    }

    override fun clearViews() {
    }
}
