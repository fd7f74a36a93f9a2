// Stand-in for the EasyImage photo picker library: it is not served by any registry reachable here.
// Picks images with the system ACTION_GET_CONTENT picker and copies them into the app cache.
package pl.aprilapps.easyphotopicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.fragment.app.Fragment
import java.io.File
import java.io.IOException

/**
 * Opens the system image picker (ACTION_GET_CONTENT for any image type) for result; [handleActivityResult]
 * copies each returned image into the app's cache dir and hands the copies to the callbacks.
 * The builder's folder name and public-gallery flag are ignored: they concern camera pictures,
 * and there is no camera here.
 */
class EasyImage private constructor(private val allowMultiple: Boolean) {

    interface Callbacks {
        fun onImagePickerError(error: Throwable, source: MediaSource)

        fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource)

        fun onCanceled(source: MediaSource)
    }

    /** Starts the image picker from [fragment]; the result comes to its onActivityResult. */
    fun openChooser(fragment: Fragment) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        @Suppress("DEPRECATION")
        fragment.startActivityForResult(intent, REQUEST_CODE_PICK)
    }

    /** Handles the picker's result; results for other request codes are left alone. */
    fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        resultIntent: Intent?,
        activity: Activity,
        callbacks: Callbacks
    ) {
        if (requestCode != REQUEST_CODE_PICK) return
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(MediaSource.CHOOSER)
            return
        }
        val uris = ArrayList<Uri>()
        val clipData = resultIntent?.clipData
        if (clipData != null) {
            for (i in 0 until clipData.itemCount) clipData.getItemAt(i).uri?.let { uris.add(it) }
        } else {
            resultIntent?.data?.let { uris.add(it) }
        }
        if (uris.isEmpty()) {
            callbacks.onImagePickerError(IOException("No image was returned"), MediaSource.CHOOSER)
            return
        }
        val files = try {
            uris.map { MediaFile(copyToCache(activity, it)) }
        } catch (error: Throwable) {
            callbacks.onImagePickerError(error, MediaSource.GALLERY)
            return
        }
        callbacks.onMediaFilesPicked(files.toTypedArray(), MediaSource.GALLERY)
    }

    private fun copyToCache(activity: Activity, uri: Uri): File {
        // a provider that does not know the Uri's type may throw instead of answering null
        val mimeType = try { activity.contentResolver.getType(uri) } catch (e: Exception) { null }
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
            ?: uri.lastPathSegment?.substringAfterLast('.', "")?.takeIf { it.isNotEmpty() && it.length <= 5 }
            ?: "jpg"
        val dir = File(activity.cacheDir, "EasyImage").apply { mkdirs() }
        val file = File.createTempFile("ei_", ".$extension", dir)
        val input = activity.contentResolver.openInputStream(uri)
            ?: throw IOException("Cannot open $uri")
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file
    }

    class Builder(context: Context) {
        private var allowMultiple = false

        /** Concerns camera pictures only: nothing to do here. */
        fun setFolderName(folderName: String): Builder = this

        /** The system picker is the only chooser here. */
        fun setChooserType(chooserType: ChooserType): Builder = this

        fun allowMultiple(allowMultiple: Boolean): Builder {
            this.allowMultiple = allowMultiple
            return this
        }

        /** Concerns camera pictures only: nothing to do here. */
        fun setCopyImagesToPublicGalleryFolder(copyImagesToPublicGalleryFolder: Boolean): Builder = this

        fun build(): EasyImage = EasyImage(allowMultiple)
    }

    companion object {
        /** Request code of the picker, as the picked images come back to onActivityResult. */
        const val REQUEST_CODE_PICK = 34964
    }
}
