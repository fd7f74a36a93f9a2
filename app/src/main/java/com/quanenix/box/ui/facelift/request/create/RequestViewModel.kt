/*
 * Gathers the fields of a service request (phone, work type, reason, chosen address and attached
 * image files) and sends them through RemoteApi. The setters only store values, and submitRequest
 * reads them when it runs, so they must be set before it is called. Attached files live in a
 * mutable list that is republished to the files LiveData after each add or remove. On submit, each
 * file is downscaled, JPEG-compressed and Base64-encoded, and handleSendResponse then clears the
 * attachments and sets done to true.
 */
package com.quanenix.box.ui.facelift.request.create

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quanenix.box.profile.ProfileManager
import com.quanenix.box.data.remote.RemoteApi
import com.quanenix.box.models.User
import com.quanenix.box.models.UserAddress
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.pojo.RequestWorkType
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.domovoi.R

import java.io.ByteArrayOutputStream
import java.io.File

class RequestViewModel(
    private val networkApi: RemoteApi,
    private val profileManager: ProfileManager
) : BaseViewModel() {

    private val user: MutableLiveData<User> = MutableLiveData()
    private val done: MutableLiveData<Boolean> = MutableLiveData()
    private val files: MutableLiveData<List<File>> = MutableLiveData()
    private val workTypes: MutableLiveData<List<RequestWorkType>> = MutableLiveData()
    private val attachedFiles: MutableList<File> = arrayListOf()
    private var workType: String? = null
    /**
     * Assigned only in init when ProfileManager returns a user, so submitRequest needs a stored
     * user.
     */
    private lateinit var addresses: List<UserAddress>
    /**
     * Defaults to the first address and must be a valid index into addresses when submitRequest
     * runs.
     */
    private var selectedAddressIndex: Int = 0
    private var phone: String = ""
    private var reason: String = ""

    init {
        val user = profileManager.getUser()
        if (user != null) {
            this.user.value = user
            addresses = user.getAddressList()
        }
    }

    fun setPhone(phone: String) {
        this.phone = phone
    }

    fun setWorkType(workType: String) {
        this.workType = workType
    }

    fun setReason(reason: String) {
        this.reason = reason
    }

    fun getUser(): LiveData<User> {
        return user
    }

    fun getFiles(): LiveData<List<File>> {
        return files
    }

    fun getWorkTypes(): LiveData<List<RequestWorkType>> {
        return workTypes
    }

    fun getDone(): LiveData<Boolean> {
        return done
    }

    fun submitRequest() {
        // Only the reason is checked here: phone may be empty and workType may still be null when
        // sent.
        if (reason.isEmpty()) {
            postError(ErrorMessage.fromResId(R.string.empty_reason))
            return
        }
        // The encodeImages() argument is evaluated right away on the calling thread, before the
        // request is built or subscribed.
        addDisposable(
            networkApi.sendRequest(
                addresses[selectedAddressIndex].sc,
                phone,
                workType,
                reason,
                encodeImages()
            )
                .subscribeWith(callbackWrapper(this::handleSendResponse, true))
        )
    }

    fun setSelectedAddressIndex(index: Int) {
        selectedAddressIndex = index
    }

    fun removeFile(index: Int) {
        // removeAt throws IndexOutOfBoundsException for an index outside the current list.
        attachedFiles.removeAt(index)
        notifyFilesChanged()
    }

    fun addFile(file: File) {
        attachedFiles.add(file)
        notifyFilesChanged()
    }

    private fun encodeImages(): Array<String> {
        // A file that cannot be decoded yields null and is dropped by filterNotNull, so the array
        // can hold fewer entries than attachedFiles.
        return attachedFiles.map {
            val bitmap = decodeSampledBitmap(it.absolutePath, 1024, 1024)
            var b64: String? = null
            if (bitmap != null) {
                val baos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                val b = baos.toByteArray()
                b64 = Base64.encodeToString(b, Base64.DEFAULT)
            }
            return@map b64
        }.filterNotNull().toTypedArray()
    }

    @Throws(OutOfMemoryError::class)
    private fun decodeSampledBitmap(
        pathName: String, reqWidth: Int,
        reqHeight: Int
    ): Bitmap? {

        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns no
        // bitmap.
        BitmapFactory.decodeFile(pathName, options)

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)


        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        options.inPurgeable = true
        // The second decode uses the computed sample size and returns null if the file is not a
        // decodable image.
        return BitmapFactory.decodeFile(pathName, options)
    }

    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int, reqHeight: Int
    ): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        // Example: a 4000x3000 image with a 1024x1024 target gives halves of 2000 and 1500. Both
        // exceed 1024, so the size doubles to 2. Then 1000 and 750 do not, so the result is 2 and
        // the decoded image is about 2000x1500.
        var inSampleSize = 1

        // Images no larger than the target in either dimension keep a sample size of 1.
        if ((height > reqHeight) || (width > reqWidth)) {

            val halfHeight = height / 2
            val halfWidth = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize > reqHeight
                && halfWidth / inSampleSize > reqWidth
            ) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    private fun notifyFilesChanged() {
        // Observers receive the same mutable list instance, not a snapshot.
        files.value = attachedFiles
    }

    private fun handleSendResponse(response: BaseResponse) {
        // Clearing the attachments keeps a later submit from sending the same images again.
        attachedFiles.clear()
        notifyFilesChanged()
        done.value = true
    }
}
