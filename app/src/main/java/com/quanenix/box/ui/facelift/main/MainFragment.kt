/*
 * Shows the main screen as a vertical list built from settings. It takes MainViewModel from the
 * activity scope, and on each view creation it paints the scroll background and observes the item
 * list, adding one view per item. If settings were empty it shows a server error whose dismissal
 * finishes the activity. Views come from MainScreenItemsViewFactory, which gets a navigator over
 * this fragment's NavController and the injected message repository.
 */
package com.quanenix.box.ui.facelift.main

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.quanenix.box.data.settings.SettingsSource
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.repository.MessageRepository
import com.quanenix.box.facelift.extensions.mainBg
import com.quanenix.box.pojo.MainScreenItem
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.box.ui.facelift.main.util.MainScreenItemsViewFactory
import com.quanenix.box.ui.facelift.main.util.MainScreenNavigator
import com.quanenix.domovoi.R
import javax.inject.Inject

class MainFragment :
    BaseFragment<MainViewModel>(R.layout.main_fragment) {
    
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    
    @Inject
    lateinit var messageManager: MessageRepository
    
    @Inject
    lateinit var globalSettings: SettingsSource
    
    private fun showServerError() {
        showMessage(
            ErrorMessage.fromResId(R.string.server_error_try_later)
        ) { activity?.finish() }
    }
    
    override val statusBarColor: Int?
        get() = globalSettings.colors?.mainBg()
    
    
    /**
     * Scoped to the activity, so the same MainViewModel, with its single settings read, outlives
     * this fragment's views and is shared with any other caller of the activity's provider.
     */
    override fun createViewModel(): MainViewModel {
        return ViewModelProvider(
            requireActivity(),
            viewModelFactory
        ).get(MainViewModel::class.java)
    }
    
    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // With no colors configured, the layout's own background stays.
        globalSettings.colors?.let { colors ->
            val mainBg = colors.mainBg()
            requireView().findViewById<ScrollView>(R.id.mainScreenScroll)
                .setBackgroundColor(mainBg)
        }
        
        val model = createViewModel()
        // Bound to the view lifecycle, so each view has one observer. LiveData redelivers the
        // current list, and each new view is filled from it.
        model.mainItems.observe(viewLifecycleOwner) { mainItems ->
            setMainItems(
                mainItems
            )
        }
        // The Boolean value is ignored; any emission shows the error.
        model.settingsError.observe(viewLifecycleOwner) { error ->
            showServerError()
        }
    }
    
    /**
     * Creates a new factory and navigator per call and appends views to mainScreenContent in list
     * order; an empty list adds nothing.
     */
    private fun setMainItems(mainItems: List<MainScreenItem>) {
        val context = requireContext()
        val controller = findNavController()
        val navigator = MainScreenNavigator(controller, requireContext())
        val itemsViewFactory = MainScreenItemsViewFactory(
            context,
           navigator,
            messageManager
        )
        for (item in mainItems) {
            val view = itemsViewFactory.createView(item)
            val mainScreenContent =
                requireView().findViewById<LinearLayout>(R.id.mainScreenContent)
            mainScreenContent.addView(view)
        }
    }

    override fun clearViews() {
    }
}
