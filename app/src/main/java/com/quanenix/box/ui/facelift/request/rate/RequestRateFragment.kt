/*
 * Shows a rating screen for one request-history item passed in the fragment arguments, loads its
 * detail and lets the user send a star rating with a text comment. onViewCreated reads the item
 * and wires the toolbar and send button. It then subscribes to the view model's loading, detail
 * and sent LiveData before setting the request id and starting the detail load. Detail results
 * replace the file list and rebuild the file views. A confirmed send notifies the activity-scoped
 * AddressSharedViewModel, then shows a message and navigates up.
 */
package com.quanenix.box.ui.facelift.request.rate

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.pojo.HistoryDetail
import com.quanenix.box.pojo.HistoryFile
import com.quanenix.box.pojo.HistoryPojoItem
import com.quanenix.box.ui.facelift.auth.register.AddressSharedViewModel
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.box.ui.facelift.request.RequestFileUtil
import com.quanenix.domovoi.R
import javax.inject.Inject

class RequestRateFragment : BaseFragment<RequestRateViewModel>(R.layout.fragment_request_rate) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var item: HistoryPojoItem

    /**
     * Starts empty, and each detail result replaces it whole; RequestFileUtil also receives the
     * full list for every file view.
     */
    private var files: List<HistoryFile> = emptyList()

    private lateinit var sharedViewModel: AddressSharedViewModel

    /**
     * Scoped to the activity rather than this fragment, so the notification sent after rating
     * reaches whoever else observes that same instance.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Получаем доступ к общей ViewModel
        sharedViewModel = ViewModelProvider(requireActivity()).get(AddressSharedViewModel::class.java)
    }

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tint is applied only when a repository instance, a style and a color all exist;
        // otherwise the default background stays.
        StyleRepository.getInstance()?.getStyle()?.buttonPrimaryColor()?.let { color ->
            DrawableCompat.setTint(requireView().findViewById<AppCompatEditText>(ViewIds.requestWhatsUpInput).background, color)
        }

        // A missing argument makes this cast throw, since null cannot be cast to the non-null
        // type; item must be set before item.id is read below.
        item = arguments?.getSerializable("REQUEST_HISTORY_ITEM_KEY") as HistoryPojoItem

        requireView().findViewById<Toolbar>(ViewIds.requestRateToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.requestDescription).text = String.format(
            getString(R.string.request_description),
            item.id
        )

        // Observers use viewLifecycleOwner so they detach when the view is destroyed, while the
        // view model itself lives on.
        val vm = createViewModel()

        vm.getRateLoading()
            .observe(viewLifecycleOwner) { showLoading(it) }

        vm.getDetail().observe(viewLifecycleOwner) { historyDetail ->
            renderDetail(historyDetail)
        }
        vm.setRequestId(item.id)

        // Rating and comment are read at click time, not cached.
        requireView().findViewById<MaterialButton>(ViewIds.btnSendRate).setOnClickListener {
            vm.sendRate(
                requireView().findViewById<AppCompatRatingBar>(ViewIds.requestRateBar).rating,
                requireView().findViewById<AppCompatEditText>(ViewIds.requestWhatsUpInput).text.toString()
            )
        }
        // Order matters: the shared notification goes out first, and navigation happens only from
        // the message callback.
        vm.getRateSent().observe(viewLifecycleOwner) {
            sharedViewModel.notifyAddressSaved()
            showMessage(ErrorMessage.fromResId(R.string.request_rate_success_message)) {
                findNavController().navigateUp()
            }
        }
        vm.loadDetail(item.id)
    }

    private fun renderDetail(historyDetail: HistoryDetail) {
        files = historyDetail.files
        // The title and response are joined with no separator added here.
        requireView().findViewById<TextView>(ViewIds.requestReport).text = getString(R.string.request_report_title) + historyDetail.response
        refreshFileViews()
    }

    private fun createFileView(historyFile: HistoryFile): View {
        return RequestFileUtil.createFileView(requireActivity(), historyFile, requireView().findViewById(ViewIds.filesContainer), files)
    }

    private fun refreshFileViews() {
        val container = requireView().findViewById<FlexboxLayout>(ViewIds.filesContainer)
        // Clearing first keeps repeated detail emissions from duplicating views; an empty list
        // leaves the container empty.
        container.removeAllViews()
        files.forEach { file ->
            container.addView(createFileView(file))
        }
    }

    override fun createViewModel(): RequestRateViewModel {
        // Uses the fragment's own store, so the instance is tied to this fragment rather than
        // shared.
        return ViewModelProvider(viewModelStore, viewModelFactory)[RequestRateViewModel::class.java]
    }

    private fun showLoading(loading: Boolean) {
        // Progress and content are mutually exclusive: true shows the spinner and hides the group,
        // false does the reverse.
        requireView().findViewById<ProgressBar>(ViewIds.requestRateProgress).visibility = if (loading) View.VISIBLE else View.GONE
        requireView().findViewById<Group>(ViewIds.containerGroup).visibility = if (loading) View.GONE else View.VISIBLE
    }

    /**
     * Views are looked up on each use, not held in fields, so there is nothing to release.
     */
    override fun clearViews() {
    }
}
