/*
 * Shows two buttons that navigate the navigation graph to the login or the registration
 * destination. The view model is built by the injected factory and scoped to this fragment's own
 * store.
 */
package com.quanenix.box.ui.facelift.splash

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.domovoi.R
import javax.inject.Inject

/**
 * The start screen for a user who is not logged in: login or registration.
 */
class StartFragment : BaseFragment<StartViewModel>(R.layout.fragment_start) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * createViewModel reads the lateinit viewModelFactory, so it throws if this injection has not
     * run first.
     */
    override fun inject(appComponent: AppComponent) = appComponent.inject(this)

    override fun createViewModel(): StartViewModel =
        ViewModelProvider(viewModelStore, viewModelFactory)[StartViewModel::class.java]

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btnStartLogin).setOnClickListener {
            // Navigates by destination id, so the id must exist in the graph hosting this fragment
            // or navigate throws.
            findNavController().navigate(R.id.loginFragment)
        }
        view.findViewById<View>(R.id.btnStartRegister).setOnClickListener {
            findNavController().navigate(R.id.registrationFragment)
        }
    }

    /**
     * Every view is looked up in onViewCreated and kept nowhere else, so there is nothing to
     * release.
     */
    override fun clearViews() {}
}
