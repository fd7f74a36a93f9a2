/*
 * Shows one partner's image, title and HTML description from navigation arguments built by
 * createArgs, and lets the user request that partner's offer with a phone number. The view model
 * factory arrives through inject, and createViewModel asks ViewModelProvider on this fragment's
 * viewModelStore, so each call returns the same PartnerDetailViewModel. The apply button works in
 * two stages: the first tap reveals the offer form and swaps in a listener that sends the phone to
 * applyOffer, while the checkbox turns the button on and off. Opening the screen also logs an
 * open_partner analytics event.
 */
package com.quanenix.box.ui.facelift.partner.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.util.setHtmlText
import com.quanenix.domovoi.R

import javax.inject.Inject

import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

class PartnerDetailFragment : BaseFragment<PartnerDetailViewModel>(R.layout.partner_detail_fragment) {

    companion object {

        /**
         * The keys must match the constants below, which onViewCreated reads back; title also goes
         * into the analytics event.
         */
        fun createArgs(
            id: Long,
            title: String,
            description: String,
            imgUrl: String
        ): Bundle {

            return bundleOf(
                ID_KEY to id,
                TITLE_KEY to title,
                DESCRIPTION_KEY to description,
                IMG_URL_KEY to imgUrl
            )
        }

        private const val ID_KEY = "ID_KEY"
        private const val TITLE_KEY = "TITLE_KEY"
        private const val DESCRIPTION_KEY = "DESCRIPTION_KEY"
        private const val IMG_URL_KEY = "IMG_URL_KEY"
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun inject(appComponent: AppComponent) {

        appComponent.inject(this)
    }

    /**
     * The same store and factory yield the same instance on every call, which the click listener
     * and phone prefill below rely on when they call this again.
     */
    override fun createViewModel(): PartnerDetailViewModel = ViewModelProvider(
        viewModelStore,
        viewModelFactory
    ).get(PartnerDetailViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(ViewIds.partnerToolbar).apply {

            setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }

        requireView().findViewById<MaterialButton>(ViewIds.btnApplyOffer).apply {

            // First tap only: the button shows ok and stays disabled until the checkbox is
            // checked, the offer layout appears, and the listener is replaced so later taps submit
            // instead.
            setOnClickListener {

                requireView().findViewById<MaterialButton>(ViewIds.btnApplyOffer).apply {

                    setText(R.string.ok)
                    isEnabled = false
                }

                requireView().findViewById<View>(ViewIds.offerLayout).apply {

                    visibility = View.VISIBLE
                }

                requireView().findViewById<MaterialButton>(ViewIds.btnApplyOffer).apply {

                    setOnClickListener {

                        // With no arguments the id falls back to -1; with arguments but no id key,
                        // Bundle.getLong gives 0.
                        createViewModel().applyOffer(
                            phone = requireView().findViewById<TextInputEditText>(ViewIds.phoneInput).text.toString(),
                            partnerId = arguments?.getLong(ID_KEY) ?: -1L
                        )
                    }
                }
            }
        }

        requireView().findViewById<AppCompatCheckBox>(ViewIds.offerCheckBox).apply {

            // Fires on every toggle in either stage, so unchecking disables submitting as well as
            // the first tap.
            setOnCheckedChangeListener { _, isChecked ->

                requireView().findViewById<MaterialButton>(ViewIds.btnApplyOffer).apply {

                    isEnabled = isChecked
                }
            }
        }

        requireView().findViewById<TextInputEditText>(ViewIds.phoneInput).apply {

            // Null when no user or phone is stored, which leaves the field empty.
            setText(
                createViewModel()
                .getUserPhone()
            )
        }

        Glide.with(requireContext())
            .load(arguments?.getString(IMG_URL_KEY))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(requireView().findViewById<ImageView>(ViewIds.partnerDetailImg))

        requireView().findViewById<TextView>(ViewIds.partnerDetailTitle).apply {

            setText(arguments?.getString(TITLE_KEY))
        }

        requireView().findViewById<TextView>(ViewIds.partnerDetailDescription).apply {

            setHtmlText(arguments?.getString(DESCRIPTION_KEY))
        }

        // Phone input mask
        MaskFormatWatcher(MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER))
            .installOn(requireView().findViewById<TextInputEditText>(ViewIds.phoneInput))

        // partner_id is null when there are no arguments, because getLong is reached through a
        // safe call.
        Firebase.analytics.logEvent(
            "open_partner",

            bundleOf(
                "app_name" to "domovoi",
                "partner_title" to arguments?.getString(TITLE_KEY),
                "partner_id" to arguments?.getLong(ID_KEY)
            ))
    }

    override fun clearViews() {
    }
}
