/*
 * Builds a form for a service request: the user picks one of their addresses and a work type,
 * types a reason and a phone number, attaches up to three photos, and submits. Every input goes
 * straight to a RequestViewModel setter, and the screen is redrawn from the view model's user,
 * files, work types and done LiveData. A photo starts at the add-photo tile, passes a camera and
 * storage permission check, opens the EasyImage chooser, and comes back through onActivityResult
 * into addFile. The new file list then rebuilds three FrameLayout slots.
 */
package com.quanenix.box.ui.facelift.request.create

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.afterTextChangedListener
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.facelift.extensions.buttonTextColor
import com.quanenix.box.models.User
import com.quanenix.box.pojo.RequestWorkType
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.box.ui.facelift.view.selection.OnSelectedListener
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.domovoi.R
import java.io.File
import javax.inject.Inject
import pl.aprilapps.easyphotopicker.ChooserType
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

class RequestFragment : BaseFragment<RequestViewModel>(R.layout.fragment_request) {

    companion object {
        /**
         * Request code that ties the permission request in requestPermissions to the check in
         * onRequestPermissionsResult.
         */
        private const val REQUEST_PERMISSION_BOX = 7654
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Lazy, so requireContext is only called on first use, once the fragment is attached. It picks
     * a single image, from camera or gallery, and copies it to a public gallery folder.
     */
    private val easyImage : EasyImage by lazy {
        EasyImage.Builder(requireContext()).apply {
            setChooserType(ChooserType.CAMERA_AND_GALLERY)
            setCopyImagesToPublicGalleryFolder(true)
            allowMultiple(false)
            setFolderName("ZKH")
        }.build()
    }

    /**
     * The tile keeps its layout colours when there is no style or no button colour. When a style
     * is present, the card takes the primary colour and the text and icon take the text colour.
     */
    private fun createAddPhotoView() = View.inflate(context, R.layout.view_add_photo, null).apply {
        StyleRepository.getInstance()?.getStyle()?.let { style ->
            style.buttonPrimaryColor()?.also { color ->
                findViewById<CardView>(ViewIds.root).setCardBackgroundColor(color)
            }
        }
        StyleRepository.getInstance()?.getStyle()?.let { style ->
            style.buttonTextColor()?.also { color ->
                findViewById<AppCompatTextView>(ViewIds.addPhotoText).setTextColor(color)
                ViewCompat.setBackgroundTintList(findViewById<ImageView>(ViewIds.addPhotoIcon), ColorStateList.valueOf(color))
            }
        }

        setOnClickListener {
            // Both permissions must already be granted to open the chooser; otherwise the request
            // flow runs first.
            if (!hasPermissions()) requestPermissions() else openChooser()
        }
    }

    /**
     * Runs on every emission of the done LiveData. It shows the confirmation through the error
     * channel and empties the reason field.
     */
    private fun onRequestSent() {
        showError(
            ErrorMessage.fromResId(R.string.sended_request)
        )
        requireView().findViewById<AppCompatEditText>(ViewIds.requestWhatsUpInput).setText("")
    }

    /**
     * ViewModelProvider returns the existing instance for the same store and class, so every
     * createViewModel call in this fragment reaches one shared RequestViewModel. This relies on
     * viewModelFactory being injected before the first call.
     */
    override fun createViewModel() = ViewModelProvider(viewModelStore, viewModelFactory)[RequestViewModel::class.java]

    private fun showRequestTypes(workTypes: List<RequestWorkType>) {
        requireView().findViewById<SelectionView>(ViewIds.requestTypeSelector).apply {
            // Items are replaced on each work-types emission, so the list shown always matches the
            // latest one.
            setItems(workTypes.map { it.value }.toTypedArray())
            // Change selection listener
            listener = object : OnSelectedListener {
                override fun onSelected(index: Int) {
                    // Maps the chosen index back into the workTypes list captured by this call, so
                    // the index and the list always come from the same emission.
                    createViewModel().setWorkType(workTypes[index].value)
                }
            }
        }
    }

    override fun inject(appComponent: AppComponent) = appComponent.inject(this)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment itself is the lifecycle owner here, not viewLifecycleOwner. The observer
        // therefore lives beyond view recreation, while the view-bound observers below are
        // re-added on every onViewCreated.
        createViewModel().getDone().observe(this) {
            onRequestSent()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SelectionView>(ViewIds.requestTypeSelector).visibility = View.GONE
        view.findViewById<Toolbar>(ViewIds.requestToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        // Shows an add tile before the files LiveData first emits; showPhotos later clears and
        // rebuilds this slot.
        view.findViewById<FrameLayout>(ViewIds.itemFirst).addView(createAddPhotoView())
        createViewModel().let { model ->
            view.findViewById<AppCompatEditText>(ViewIds.requestWhatsUpInput).apply {
                afterTextChangedListener {
                    model.setReason(it)
                }
            }

            view.findViewById<MaterialButton>(ViewIds.btnCreateRequest).setOnClickListener {
                model.submitRequest()
            }

            model.getUser().observe(viewLifecycleOwner) {
                showUserInfo(it)
            }

            view.findViewById<SelectionView>(ViewIds.addresses).listener = object : OnSelectedListener {
                override fun onSelected(index: Int) {
                    model.setSelectedAddressIndex(index)
                }
            }

            model.getFiles().observe(viewLifecycleOwner) {
                showPhotos(it)
            }

            model.getWorkTypes().observe(viewLifecycleOwner) {
                showRequestTypes(it)
            }

            view.findViewById<TextInputEditText>(ViewIds.phone).apply {
                afterTextChangedListener {
                    // Keeps only the last ten digits for the model, e.g. "+7 (912) 345-67-89"
                    // becomes "79123456789" after stripping and then "9123456789".
                    model.setPhone(it.replace("[()\\- +]".toRegex(), "").takeLast(10))
                }
            }
            view.findViewById<MaterialButton>(ViewIds.btnRequestHistory).setOnClickListener {
                findNavController().navigate(R.id.requestHistoryFragment)
            }

            StyleRepository.getInstance()?.getStyle()?.let { style ->
                style.buttonPrimaryColor()?.also { color ->
                    DrawableCompat.setTint(view.findViewById<AppCompatEditText>(ViewIds.requestWhatsUpInput).background, color)
                }
            }

            // The terminated mask stops input once the Russian phone pattern is full. The listener
            // above strips the formatting characters the mask inserts.
            MaskFormatWatcher(MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)).installOn(view.findViewById<TextInputEditText>(ViewIds.phone))
        }
    }

    private fun sanitizeIntent(intent : Intent?) : Intent? {
        // Results without data are passed on as null
        return if (intent?.dataString.isNullOrEmpty()) null else intent
    }

    private fun showUserInfo(user: User) {
        // Addresses are listed in the order getAddressList returns them.
        requireView().findViewById<SelectionView>(ViewIds.addresses).setItems(user.getAddressList().map {
            it.full
        }.toTypedArray())
        //Selecting main address
        requireView().findViewById<SelectionView>(ViewIds.addresses).selectedIndex = 0
        // Fills the phone from the profile each time the user LiveData emits, replacing whatever
        // was typed.
        requireView().findViewById<TextInputEditText>(ViewIds.phone).setText(user.phone)
    }

    private fun openAppSettings() {
        // Opens this app's system details page, the only route left once the user has refused the
        // permissions.
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", context?.packageName, null)
        })
    }

    private fun showNeedPermissionDialog() {
            MaterialDialog(requireContext()).apply {
                message(R.string.need_permission)
                positiveButton(R.string.open_settings) {
                    openAppSettings()
                }
            }.show()
    }

    /**
     * Both camera and storage must be granted; one alone is not enough.
     */
    private fun hasPermissions() = ContextCompat.checkSelfPermission(requireContext(), CAMERA) == PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(requireContext(), WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED

    /**
     * The rationale dialog appears only when both permissions report a rationale; if just one
     * does, the system prompt is shown again.
     */
    private fun shouldShowPermissionRationale() = shouldShowRequestPermissionRationale(CAMERA) &&
        shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)

    private fun requestPermissions() {
        if (shouldShowPermissionRationale()) {
            showNeedPermissionDialog()
        } else {
            // The result arrives in onRequestPermissionsResult with REQUEST_PERMISSION_BOX.
            requestPermissions(
                    arrayOf(CAMERA, WRITE_EXTERNAL_STORAGE),
                    REQUEST_PERMISSION_BOX
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An interrupted request delivers empty grantResults and gets the error message, as does
        // any other request code.
        if (requestCode == REQUEST_PERMISSION_BOX && grantResults.isNotEmpty() && grantResults.all { it == PERMISSION_GRANTED }) {
            // Opens the chooser right after the grant, so the user does not have to tap the tile
            // again.
            openChooser()
        } else {
            showError(
                    ErrorMessage.fromMessage(getString(R.string.need_permission_message))
            )
        }
    }

    private fun openChooser() {
        easyImage.openChooser(this)
    }

    private fun showDeletePhotoDialog(index : Int) {
        MaterialDialog(requireContext()).apply {
            message(R.string.remove_photo_question)
            positiveButton(R.string.ok) {
                // The index is the file's position when the photos were last drawn. Removing a
                // file makes the files LiveData emit, which redraws the slots with fresh indices.
                createViewModel().removeFile(index)
            }
            negativeButton(R.string.cancel)
        }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Stops before requireActivity, which would throw if the result arrives after the fragment
        // is detached.
        if (activity == null) return

        easyImage.handleActivityResult(requestCode, resultCode, sanitizeIntent(data), requireActivity(), object : EasyImage.Callbacks{
            override fun onImagePickerError(error: Throwable, source: MediaSource) {
                showError(
                        ErrorMessage.fromMessage(getString(R.string.error_take_a_photo))
                )
            }

            override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
                // Only the first file is used, which matches allowMultiple(false) in the builder.
                createViewModel().addFile(imageFiles[0].file)
            }

            // A cancelled pick leaves the file list unchanged.
            override fun onCanceled(source: MediaSource) {}
        })
    }

    /**
     * With 0 files the first slot holds the add tile. With 1, the tile and photo 0; with 2, the
     * tile, photo 0 and photo 1. With 3, the three photos fill the slots and there is no add tile,
     * which caps a request at three photos. Any larger count leaves all three slots empty.
     */
    private fun showPhotos(files:List<File>) {
        requireView().findViewById<FrameLayout>(ViewIds.itemFirst).removeAllViews()
        requireView().findViewById<FrameLayout>(ViewIds.itemSecond).removeAllViews()
        requireView().findViewById<FrameLayout>(ViewIds.itemThird).removeAllViews()

        if (files.size <= 2)
            requireView().findViewById<FrameLayout>(ViewIds.itemFirst).addView(createAddPhotoView())

        if (files.size in 1..2) {
            requireView().findViewById<FrameLayout>(ViewIds.itemSecond).addView(createPhotoView(Uri.fromFile(files[0]), 0))
        }

        if (files.size == 2) {
            requireView().findViewById<FrameLayout>(ViewIds.itemThird).addView(createPhotoView(Uri.fromFile(files[1]), 1))
        }

        if (files.size == 3) {
            requireView().findViewById<FrameLayout>(ViewIds.itemFirst).addView(createPhotoView(Uri.fromFile(files[0]), 0))
            requireView().findViewById<FrameLayout>(ViewIds.itemSecond).addView(createPhotoView(Uri.fromFile(files[1]), 1))
            requireView().findViewById<FrameLayout>(ViewIds.itemThird).addView(createPhotoView(Uri.fromFile(files[2]), 2))
        }
    }

    /**
     * The index goes to the delete dialog and must match the file's position in the list passed to
     * showPhotos.
     */
    private fun createPhotoView(file: Uri, index : Int) = layoutInflater.inflate(R.layout.request_photo_view, null)
        .apply {
            loadPhoto(file, this.findViewById(R.id.requestImage))
            findViewById<View>(R.id.deleteButton).setOnClickListener {
                showDeletePhotoDialog(index)
            }
        }

    private fun loadPhoto(file: Uri, imageView: ImageView) {
        Glide.with(requireContext())
            .load(file)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    override fun clearViews() {
    }
}
