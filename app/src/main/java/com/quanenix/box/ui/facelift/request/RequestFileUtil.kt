/*
 * Builds square-ish file tiles for a FlexboxLayout and handles taps on them. Image files get a
 * thumbnail loaded by Glide behind a shimmer placeholder, and other files get a generic icon.
 * Tapping an image opens a pager over every image in the same list. Tapping any other file queues
 * a DownloadManager download, and DownloadTracker callbacks show toasts when it starts and
 * finishes. The object holds no state; everything comes from the arguments.
 */
package com.quanenix.box.ui.facelift.request

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.flexbox.FlexboxLayout
import com.quanenix.box.AppConstants
import com.quanenix.box.ViewIds
import com.quanenix.box.pojo.HistoryFile
import com.quanenix.box.util.DownloadTracker
import com.quanenix.domovoi.R
import com.stfalcon.frescoimageviewer.ImageViewer

object RequestFileUtil {

    fun createFileView(activity: Activity,
                       file: HistoryFile,
                       container: FlexboxLayout,
                       files: List<HistoryFile>): View {

        val margin = activity.resources.getDimension(R.dimen.default_margin).toInt()
        val display = activity.windowManager?.defaultDisplay
        val size = Point()
        display?.getSize(size)
        // Three columns with four margins of spacing, e.g. 1080 px width and 16 px margin gives
        // (1080 - 64) / 3 = 338 px per tile.
        val itemSize = ((size.x - margin * 4) / 3)

        val fileView = activity.layoutInflater.inflate(R.layout.history_item_file, container, false)
        // Height divides before multiplying, so 338 / 3 = 112, then 112 * 2 = 224 px.
        fileView.layoutParams = FlexboxLayout.LayoutParams(itemSize, itemSize / 3 * 2).apply {
            // Only left and top margins are set; the fourth margin in the width sum leaves room at
            // the right edge.
            setMargins(margin, margin, 0, 0)
        }

        if(file.isImage) {
            val loadView = fileView.findViewById<ShimmerFrameLayout>(ViewIds.fileLoadShimmer)
            val thumbNail = fileView.findViewById<ImageView>(ViewIds.fileThumbNail)
            // A null thumbnail path becomes empty, so the request goes to the base URL alone.
            loadThumbnail(loadView, thumbNail, file.thumbNail.orEmpty())
        } else {
            val loadView = fileView.findViewById<ShimmerFrameLayout>(ViewIds.fileLoadShimmer)
            // Nothing is loaded for non-image tiles, so the placeholder animation is stopped at
            // once.
            loadView.stopShimmer()
            val thumbNail = fileView.findViewById<ImageView>(ViewIds.fileThumbNail)
            thumbNail.setImageResource(R.drawable.ic_file_thumbnail)
        }
        // The whole list is captured so the gallery can page through the sibling images.
        fileView.setOnClickListener { openFileByType(activity, file, files) }
        return fileView
    }

    private fun loadThumbnail(layout: ShimmerFrameLayout, view: ImageView, thumbnailUrl: String) {

        // The shimmer runs until one of the listener callbacks below stops it.
        layout.startShimmer()

        val builder = Glide.with(view).load(AppConstants.getBaseUrl() + thumbnailUrl)

        builder.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?,
                                      model: Any?,
                                      target: Target<Drawable>?,
                                      isFirstResource: Boolean): Boolean {
                layout.stopShimmer()
                // Returning false lets Glide go on with its normal failure handling for the
                // target.
                return false
            }

            override fun onResourceReady(drawable: Drawable?,
                                         model: Any?,
                                         target: Target<Drawable>?,
                                         dataSource: DataSource?,
                                         isFirstResource: Boolean): Boolean {
                layout.stopShimmer()
                // Returning false lets Glide place the drawable into the ImageView itself.
                return false
            }

        })

        builder.into(view)
    }

    private fun openFileByType(activity: Activity, file: HistoryFile, list: List<HistoryFile>) {
        if(file.isImage) {
            openGallery(activity, file.link.orEmpty(), list)
        } else {
            downloadFile(activity, file.link.orEmpty())
        }
    }

    private fun downloadFile(activity: Activity, url: String) {

        val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        val uri = Uri.parse(url)
        // The last path segment serves as both the saved file name and the text in the
        // notification and toasts.
        val name = uri.lastPathSegment
        //Create request for android download manager
        val request = DownloadManager.Request(uri)

        //configure network, notification and destination of the download request
        request.run {
            // Wi-Fi or mobile data may be used, but the next line blocks the download while
            // roaming.
            setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
            setAllowedOverRoaming(false)
            setTitle("${activity.getString(R.string.app_name)}: ${activity.getString(R.string.file_download_description)} $name")
            setDescription("${activity.getString(R.string.file_download_description)} $name")
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        }

        // The returned download id is what DownloadTracker watches.
        val enqueue = downloadManager.enqueue(request)

        // The first callback fires on start and the second on completion; the toast helpers post
        // to the UI thread, so these may be called from any thread.
        DownloadTracker(downloadManager).trackDownload(
            enqueue,
            { showStartedToast(activity, name.toString()) },
            { showFinishedToast(activity, name.toString()) })
    }

    private fun openGallery(activity: Activity, url: String, list: List<HistoryFile>) {
        // Only image links are kept, in list order, so indices match what the viewer pages
        // through.
        val urlList = list.filter { it.isImage }.map {
            it.link
        }
        val viewer = ImageViewer.Builder(activity, urlList)
        // It stays -1 when no image link equals the tapped one; otherwise it holds the first
        // match.
        var startIndex = -1

        for((i,entry) in urlList.withIndex()) {
            if(entry == url) {
                startIndex = i
                break
            }
        }
        viewer.setStartPosition(startIndex)
        viewer.show()
    }

    private fun showStartedToast(activity: Activity, fileName: String) {
        // runOnUiThread runs the block at once on the UI thread, or posts it there from any other
        // thread.
        activity.runOnUiThread(object: Runnable {
            override fun run() {
                Toast.makeText(
                    activity,
                    "${activity.getString(R.string.file_download_description)} $fileName ${activity.getString(R.string.started)}",
                    Toast.LENGTH_SHORT
                ).show()
            }

        })
    }

    private fun showFinishedToast(activity: Activity, fileName: String) {
        // Same threading as the started toast; only the closing word differs.
        activity.runOnUiThread(object: Runnable {
            override fun run() {
                Toast.makeText(
                    activity,
                    "${activity.getString(R.string.file_download_description)} $fileName ${activity.getString(R.string.finished)}",
                    Toast.LENGTH_SHORT
                ).show()
            }

        })
    }
}
