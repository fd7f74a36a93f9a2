/*
 * Runs a cascading address picker. The view model emits city, street, house and flat lists, and
 * each list fills its own selector. Picking an item sends the chosen id back so the next level can
 * load. When the view model emits a finished UserAddress, it goes to an activity-scoped shared
 * model and the screen closes.
 */
package com.quanenix.box.ui.facelift.addresses

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.facelift.extensions.afterTextChangedListener
import com.quanenix.box.models.UserAddress
import com.quanenix.box.pojo.AddressItem
import com.quanenix.box.pojo.Flat
import com.quanenix.box.ui.facelift.auth.register.AddressSharedViewModel
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.view.selection.OnSelectedListener
import com.quanenix.domovoi.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_address.*

class AddressFragment: BaseFragment<AddressViewModel>(R.layout.activity_address) {


    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    // ViewModelProvider keyed on this fragment's store returns the same AddressViewModel on every
    // call, so every createViewModel() call in the listeners below reaches one instance.
    override fun createViewModel(): AddressViewModel {
        return ViewModelProvider(
            viewModelStore,
            viewModelFactory
        ).get(AddressViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to the activity, not the fragment, so the instance outlives this screen and is
        // shared with other screens of the same activity.
        sharedModel = ViewModelProvider(requireActivity()).get(AddressSharedViewModel::class.java)
    }

    private lateinit var sharedModel: AddressSharedViewModel


    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addressToolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }


        // Observers use viewLifecycleOwner so they detach when the view is destroyed and don't
        // pile up if the view is recreated.
        val viewModel = createViewModel()

        viewModel.cities.observe(viewLifecycleOwner, Observer {
            showCities(it)
        })
        viewModel.streets.observe(viewLifecycleOwner, Observer {
            showStreets(it)
        })

        viewModel.houses.observe(viewLifecycleOwner, Observer {
            showHomes(it)
        })

        viewModel.flats.observe(viewLifecycleOwner, Observer {
            showFlats(it)
        })
        // The sc block is shown and Save enabled only while a flat is selected.
        viewModel.flatSelected.observe(viewLifecycleOwner, Observer {
            scLayout.visibility = if (it) View.VISIBLE else View.GONE
            btnSave.isEnabled = it
        })
        viewModel.address.observe(viewLifecycleOwner, Observer {
            submitAddress(it)
        })


        // Each text change pushes the current sc value to the view model.
        scInput.afterTextChangedListener {
            createViewModel().setSc(it)
        }



        // The view model decides what to save; a result arrives through the address observer,
        // which closes the screen.
        btnSave.setOnClickListener {
            createViewModel().saveAddress()
        }

    }

    private fun showFlats(flats: List<Flat>) {
        flatSelect.apply {
            // An empty list hides the selector; for example, a house with no flats leaves the flat
            // selector gone.
            visibility = if (flats.isEmpty()) View.GONE else View.VISIBLE
            // Item i of the selector corresponds to flats[i], so the onSelected position indexes
            // straight into the list captured by this call.
            setItems(flats.map { it.flat }.toTypedArray())
            listener = object : OnSelectedListener {
                override fun onSelected(position: Int) {
                    createViewModel().setFlat(flats[position].flat)
                }

            }
        }
    }

    private fun showHomes(homes: List<AddressItem>) {
        homeSelect.visibility = if (homes.isEmpty()) View.GONE else View.VISIBLE
        homeSelect.apply {
            setItems(homes.map { it.name }.toTypedArray())
            listener = object : OnSelectedListener {
                override fun onSelected(position: Int) {
                    createViewModel().setHouseId(homes[position].id)
                }

            }
        }
        // A new houses list makes any earlier flat choice stale, so the flat selector stays hidden
        // until a flat list arrives.
        flatSelect.visibility = View.GONE
    }

    private fun showStreets(streets: List<AddressItem>) {
        streetSelect.apply {
            visibility = if (streets.isEmpty()) View.GONE else View.VISIBLE
            setItems(streets.map { it.name }.toTypedArray())
            listener = object : OnSelectedListener {
                override fun onSelected(position: Int) {
                    createViewModel().setStreetId(streets[position].id)
                }

            }
        }
        // A new street list invalidates both lower levels, so the house and flat selectors hide
        // until their own lists arrive.
        homeSelect.visibility = View.GONE
        flatSelect.visibility = View.GONE
    }

    private fun showCities(cities: List<AddressItem>) {
        citySelect.apply {
            // Unlike the lower levels, the city selector is never hidden here, even when the list
            // is empty.
            setItems(cities.map { it.name }.toTypedArray())
            listener = object : OnSelectedListener {
                override fun onSelected(position: Int) {
                    createViewModel().setCityId(cities[position].id)
                }

            }
        }
        // A new city list hides all three lower selectors, so no street, house or flat from an
        // earlier city stays on screen.
        streetSelect.visibility = View.GONE
        homeSelect.visibility = View.GONE
        flatSelect.visibility = View.GONE
    }


    private fun submitAddress(address: UserAddress) {
        // The address is stored in the shared model before navigateUp pops this screen.
        sharedModel.selectAddress(address)
        findNavController().navigateUp()
    }

    // Left empty: the fragment holds no view state of its own to reset.
    override fun clearViews() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
