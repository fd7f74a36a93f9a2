/*
 * Builds the side menu screen from settings: background and text colors come from the global color
 * settings, and the row lists come from MenuViewModel's LiveData. Menu rows route their links
 * through MainScreenNavigator, and the toolbar arrow pops back. The settings row navigates to
 * settingsFragment. Logout clears the profile and returns to SplashActivity.
 */
package com.quanenix.box.ui.facelift.menu

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.quanenix.box.data.settings.BottomMenu
import com.quanenix.box.data.settings.SettingsSource
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.facelift.extensions.sideMenuBg
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.main.util.ColorParser
import com.quanenix.box.ui.facelift.main.util.MainScreenNavigator
import com.quanenix.box.ui.facelift.splash.SplashActivity
import com.quanenix.domovoi.R

import javax.inject.Inject

class MenuFragment : BaseFragment<MenuViewModel>(R.layout.menu_fragment) {
    @Inject lateinit var viewModelFactory: ViewModelFactory
    @Inject lateinit var globalSettings: SettingsSource
    override val statusBarColor: Int?
        get() = globalSettings.colors?.sideMenuBg()

    private fun addMenuItems(items: List<BottomMenu>) {
        // A missing or unparseable sideMenuTextColor falls back to black, and this one color is
        // used for the fixed logout and settings labels and for every added row.
        val textColor = ColorParser.parseColorOrDefault(globalSettings.colors?.sideMenuTextColor, DEFAULT_TEXT_COLOR)
        requireView().findViewById<TextView>(R.id.sideMenuLogoutText).setTextColor(textColor)
        requireView().findViewById<TextView>(R.id.sideMenuSettingsText).setTextColor(textColor)
        // Rows are appended and never cleared. A recreated view starts with an empty container,
        // and LiveData redelivers the current list to the new observer, so rows are not doubled.
        items.forEach { item ->
            requireView().findViewById<LinearLayout>(R.id.sideMenuContainer).addView(
                SideMenuItemFactory.createMenuItem(requireContext(), item, textColor) { link ->
                    MainScreenNavigator(findNavController(), requireContext()).navigateToLink(link)
                }
            )
        }
    }

    override fun createViewModel(): MenuViewModel =
            ViewModelProvider(viewModelStore, viewModelFactory).get(MenuViewModel::class.java)

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Backgrounds are recolored only when a side menu color exists; otherwise the layout's own
        // backgrounds stay.
        globalSettings.colors?.sideMenuBg()?.let { sideMenuBg ->
            requireView().findViewById<ScrollView>(R.id.menuContainer).setBackgroundColor(sideMenuBg)
            requireView().findViewById<Toolbar>(R.id.menuToolbar).setBackgroundColor(sideMenuBg)
        }
        requireView().findViewById<Toolbar>(R.id.menuToolbar).setTitleTextColor(ColorParser.parseColorOrDefault(globalSettings.colors?.sideMenuTextColor, DEFAULT_TEXT_COLOR))
        requireView().findViewById<Toolbar>(R.id.menuToolbar).setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        createViewModel().let { viewModel ->
            viewModel.menuItems.observe(viewLifecycleOwner, Observer { items -> addMenuItems(items) })
            viewModel.sideLinks.observe(viewLifecycleOwner, Observer { items -> addSideLinks(items) })
        }

        requireView().findViewById<LinearLayout>(R.id.sideMenuItemSettings).setOnClickListener {
            findNavController().navigate(R.id.settingsFragment)
        }
        requireView().findViewById<LinearLayout>(R.id.sideMenuItemLogout).setOnClickListener {
            // ViewModelProvider returns the instance already held in this fragment's store, so
            // this is the same view model observed above.
            createViewModel().logout()
            context?.let { context ->
                // restart from the splash screen with a fresh task
                val intent = Intent(requireContext(), SplashActivity::class.java)
                // CLEAR_TASK combined with NEW_TASK drops every existing activity, so Back cannot
                // return to screens from the logged-out session.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }
    }

    private fun addSideLinks(items: List<BottomMenu>) {
        // Side links go into their own container, one row per item, and no click handler is passed
        // from here.
        items.forEach { item ->
            requireView().findViewById<LinearLayout>(R.id.sideLinksContainer).addView(
                SideMenuItemFactory.createLinkItem(requireContext(), item)
            )
        }
    }

    override fun clearViews() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val DEFAULT_TEXT_COLOR = "#000000"
    }
}
