/*
 * Shows one request's details. The view model comes from the injected factory, and the fragment
 * observes its loading flag and detail LiveData, then asks it to load the id taken from the
 * arguments. While loading, the progress bar replaces the content container. Each delivered detail
 * fills the address and message text, rebuilds the container's ImageView children from up to three
 * image URLs through Glide, and rebuilds the file container with views from RequestFileUtil.
 */
package com.quanenix.box.ui.facelift.request.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.flexbox.FlexboxLayout
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.pojo.HistoryDetail
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.request.RequestFileUtil
import com.quanenix.domovoi.R

import javax.inject.Inject

class RequestDetailFragment
    : BaseFragment<RequestDetailViewModel>(R.layout.fragment_request_detail) {
    // Set by inject, and it must be set before createViewModel runs, since reading an unset
    // lateinit property throws.
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun createViewModel(): RequestDetailViewModel {
        // ViewModelProvider keys the model by class in this fragment's store, so repeated calls
        // return the same instance instead of a new one.
        return ViewModelProvider(viewModelStore, viewModelFactory).get(RequestDetailViewModel::class.java)
    }

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState :Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(ViewIds.requestHistoryToolbar)
            .setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        val viewModel = createViewModel()
        // Observers bound to viewLifecycleOwner are removed when the view is destroyed. A
        // recreated view observes again and gets the latest value, and loadDetail also runs again
        // each time.
        viewModel.getDetailLoading().observe(viewLifecycleOwner, { showLoading(it) })
        viewModel.getDetail().observe(viewLifecycleOwner, { showDetail(it) })
        // Bundle.getLong returns 0 for a missing key, so -1 is sent only when there are no
        // arguments at all.
        viewModel.loadDetail(arguments?.getLong("REQUEST_ITEM_KEY") ?: -1L)
    }

    private fun showLoading(show: Boolean) {
        requireView().findViewById<ProgressBar>(ViewIds.requestProgress).visibility =
            if (show) View.VISIBLE else View.GONE
        // Progress and content are always shown in opposite states.
        requireView().findViewById<LinearLayout>(ViewIds.requestDetailContainer).visibility =
            if (show) View.GONE else View.VISIBLE
    }

    private fun showDetail(detail: HistoryDetail) {
        // Only the address label comes from resources. The street, house and flat prefixes are
        // fixed literals in the code.
        requireView().findViewById<AppCompatTextView>(ViewIds.requestAddress).text =
            "${getString(R.string.address)}: ул. ${detail.street} " +
                    "д.${detail.house} кв.${detail.flat}"
        requireView().findViewById<AppCompatTextView>(ViewIds.requestDescription).text =
            detail.message
        // Null images are skipped. The images of an earlier delivery are removed first, so every
        // delivery shows just its own set.
        requireView().findViewById<LinearLayout>(ViewIds.requestDetailContainer).run {
            (childCount - 1 downTo 0).filter { getChildAt(it) is ImageView }.forEach { removeViewAt(it) }
        }
        // Images are added after the container's existing children, in img1, img2, img3 order.
        addImage(detail.img1)
        addImage(detail.img2)
        addImage(detail.img3)
        val files = detail.files
        val container = requireView().findViewById<FlexboxLayout>(ViewIds.requestHistoryFileContainer)
        // The file container is emptied first, so a repeated delivery rebuilds the list instead of
        // duplicating it.
        container.removeAllViews()
        // Each file view receives the whole list as well as its own file.
        for (file in files) {
            container.addView(
                RequestFileUtil.createFileView(requireActivity(), file, container, files)
            )
        }
    }

    private fun addImage(img: String?) {
        if (img != null) {
            val imageView = ImageView(requireContext())
            // Both dimensions match the parent container.
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // Only a bottom margin is set. getDimension returns pixels as a float, and toInt
            // truncates it.
            layoutParams.setMargins(0, 0, 0, imageView.resources.getDimension(R.dimen.default_margin).toInt())
            imageView.layoutParams = layoutParams
            requireView().findViewById<LinearLayout>(ViewIds.requestDetailContainer).addView(imageView)
            // Glide fills the view asynchronously, and DiskCacheStrategy.ALL keeps both the source
            // and the transformed image in the disk cache.
            Glide.with(requireContext())
                .load(img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
        }
    }

    // Nothing is reset here, because showDetail already removes the image and file views it adds
    // before it refills them.
    override fun clearViews() {
    }
}
