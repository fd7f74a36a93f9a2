/*
 * Tests service requests from creation to rating. requestScreen grants camera and storage
 * permissions, logs in and opens RequestFragment. addPhoto taps the first add tile and answers the
 * ACTION_GET_CONTENT picker with a temporary JPEG written by image; slotContents reads the three
 * photo slots back. history opens RequestHistoryFragment from the request screen, and rateScreen
 * goes on to RequestRateFragment from the second history row. Uploaded photos are measured by
 * decoding the server's stored bytes with ImageIO, which shows how the app scales them. Native
 * graphics mode makes Bitmap encode real images.
 */
package com.quanenix.box

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.request.create.RequestFragment
import com.quanenix.box.ui.facelift.request.history.RequestHistoryFragment
import com.quanenix.box.ui.facelift.request.rate.RequestRateFragment
import com.quanenix.domovoi.R
import java.io.ByteArrayInputStream
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** New service request with photos, history and detail, rating. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RequestTest : JobTest() {

    private lateinit var main: MainActivity

    /** A picked image of the given size, as a file Uri. */
    private fun image(width: Int, height: Int): Uri {
        val file = File.createTempFile("pick", ".jpg")
        // In native graphics mode this writes a real JPEG of the given size, so the size read back
        // from the server is what the app uploaded.
        file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

    private fun slots(screen: Fragment) =
        listOf(R.id.itemFirst, R.id.itemSecond, R.id.itemThird).map { screen.requireView().findViewById<ViewGroup>(it) }

    /** What each photo slot holds: "+" for the add tile, "photo" or "" for none. */
    private fun slotContents(screen: Fragment) = slots(screen).map {
        when {
            it.findViewById<View>(R.id.addPhotoText) != null -> "+"
            it.findViewById<View>(R.id.deleteButton) != null -> "photo"
            else -> ""
        }
    }

    /** Taps the add tile and answers the picker it starts with [uri]. */
    private fun addPhoto(screen: Fragment, uri: Uri) {
        // Finds the first slot that still offers adding and clicks its first child rather than the
        // slot itself.
        slots(screen).first { it.findViewById<View>(R.id.addPhotoText) != null }.getChildAt(0).performClick()
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        // A predicate that is true at once is used only to let queued work run, so the picked
        // photo is processed before the caller checks the slots.
        idleUntil { true }
    }

    private fun requestScreen(): RequestFragment {
        shadowOf(ApplicationProvider.getApplicationContext<GlobalState>()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE)
        main = loginAs()
        return open(main, "toRequest")
    }

    private fun history(): RecyclerView {
        requestScreen().requireView().findViewById<View>(R.id.btnRequestHistory).performClick()
        idleUntil { shown(main, R.id.newNavController) is RequestHistoryFragment }
        return main.findViewById(R.id.requestHistoryList)
    }

    /**
     * Decodes an uploaded file's bytes and reports its pixel size as WxH.
     */
    private fun size(photo: String) = ImageIO.read(ByteArrayInputStream(server.file(photo))).let { "${it.width}x${it.height}" }

    @Test
    fun newRequestIsStoredWithPhoto() {
        val screen = requestScreen()
        val view = screen.requireView()
        choose(main, view.findViewById(R.id.addresses), 1)
        type(view.findViewById(R.id.phone), "9031112233")
        // Typed digits are shown in +7 mask format but sent raw, as the subject asserted below
        // shows.
        assertEquals("+7 (903) 111-22-33", view.findViewById<TextView>(R.id.phone).text.toString())
        type(view.findViewById(R.id.requestWhatsUpInput), "Нет отопления")
        addPhoto(screen, image(300, 200))
        view.findViewById<View>(R.id.btnCreateRequest).performClick()
        assertEquals(main.getString(R.string.sended_request), takeMessage())
        val sent = server.requests("ivan@example.com").last()
        // Address 1 maps to account 100210. The phone is sent as the subject and the reason as the
        // message.
        assertEquals(listOf("100210", "9031112233", "Нет отопления"), listOf(sent.sc, sent.subject, sent.message))
        // A 300x200 image is uploaded without scaling.
        assertEquals(listOf("300x200"), sent.files.map(::size))
        // After sending, the photos are cleared and the slots return to a single add tile.
        assertEquals(listOf("+", "", ""), slotContents(screen))
    }

    @Test
    fun photoSlotsRemovalSamplingAndEmptyReason() {
        val screen = requestScreen()
        addPhoto(screen, image(500, 400))
        // The add tile stays in the first slot while photos fill the second and third. The third
        // photo takes the first slot, leaving no add tile.
        assertEquals(listOf("+", "photo", ""), slotContents(screen))
        addPhoto(screen, image(2100, 2100))
        assertEquals(listOf("+", "photo", "photo"), slotContents(screen))
        addPhoto(screen, image(2100, 1000))
        assertEquals(listOf("photo", "photo", "photo"), slotContents(screen))
        // removing the first photo asks first
        slots(screen)[0].findViewById<View>(R.id.deleteButton).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // Removing the first slot's photo brings the add tile back in front of the other two.
        idleUntil { slotContents(screen) == listOf("+", "photo", "photo") }

        screen.requireView().findViewById<View>(R.id.btnCreateRequest).performClick()
        // Sending without a reason is refused, and the server still holds only its two requests.
        assertEquals(main.getString(R.string.empty_reason), takeMessage())
        assertEquals(2, server.requests("ivan@example.com").size)

        type(screen.requireView().findViewById(R.id.requestWhatsUpInput), "Сломан замок")
        screen.requireView().findViewById<View>(R.id.btnCreateRequest).performClick()
        // Of the two kept photos, 2100x2100 halves to 1050x1050 because both halves stay above
        // 1024. 2100x1000 keeps its size, since half of its height, 500, is not.
        assertEquals(main.getString(R.string.sended_request), takeMessage())
        // halved while both halves stay above 1024
        assertEquals(listOf("1050x1050", "2100x1000"), server.requests("ivan@example.com").last().files.map(::size))
    }

    @Test
    fun historyDetailOpensViewerAndDownload() {
        val list = history()
        // The history holds two requests, and position 1 is labelled #1.
        idleUntil { list.adapter?.itemCount == 2 }
        assertEquals("#1", (list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.requestNumber)).text)
        tapRow(list, 1)
        idleUntil { main.findViewById<View>(R.id.requestDetailContainer)?.visibility == View.VISIBLE }
        assertEquals("Адрес: ул. Лесная д.5 кв.1", main.findViewById<TextView>(R.id.requestAddress).text.toString())
        assertEquals("Течёт кран на кухне", main.findViewById<TextView>(R.id.requestDescription).text.toString())
        // Counts only ImageView children, so file rows and texts in the same container are not
        // counted.
        fun images() = main.findViewById<ViewGroup>(R.id.requestDetailContainer).let { c -> (0 until c.childCount).count { c.getChildAt(it) is ImageView } }
        assertEquals(1, images())
        // back from another screen the detail is loaded again and still shows its one image
        main.findNavController(R.id.newNavController).navigate(R.id.settingsFragment)
        idleUntil { main.findViewById<View>(R.id.settingsToolbar) != null }
        main.findNavController(R.id.newNavController).navigateUp()
        // Waiting for both the hidden progress and the visible detail means the image count is
        // taken after the reload has finished.
        idleUntil { main.findViewById<View>(R.id.requestProgress)?.visibility == View.GONE && main.findViewById<View>(R.id.requestDetailContainer)?.visibility == View.VISIBLE }
        assertEquals(1, images())
        val files = main.findViewById<ViewGroup>(R.id.requestHistoryFileContainer)
        // Three files: child 1 is the pdf and child 2 is the second image.
        assertEquals(3, files.childCount)
        // the third file is the second image: the viewer opens at it
        files.getChildAt(2).performClick()
        val viewer = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // The viewer dialog exposes the image's full URL as its content description.
        assertEquals(server.baseUrl() + "files/z1-mixer.png", viewer.contentDescription)
        // the pdf goes to the download manager, whose completion is reported
        files.getChildAt(1).performClick()
        val downloads = shadowOf(main.getSystemService(DownloadManager::class.java))
        // Download ids are not known here, so ids 0 to 9 are probed, and exactly one request must
        // exist.
        val request = shadowOf((0L..9L).mapNotNull { downloads.getRequest(it) }.single())
        assertEquals(server.baseUrl() + "files/z1-act.pdf", request.uri.toString())
        // Marking the recorded request successful lets the app see a finished download. Its toast
        // must then end with the finished string.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        idleUntil(5000) { ShadowToast.getTextOfLatestToast()?.endsWith(main.getString(R.string.finished)) == true }
    }

    private fun rateScreen(): View {
        val list = history()
        idleUntil { list.findViewHolderForAdapterPosition(1) != null }
        // Inside history rows the rate button reuses the btnRequestHistory id. Row 1 maps to the
        // server's first request, which is the one rated below.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.btnRequestHistory).performClick()
        idleUntil { shown(main, R.id.newNavController) is RequestRateFragment }
        return shown(main, R.id.newNavController)!!.requireView()
    }

    @Test
    fun rateReachesServerAndHistoryReloads() {
        val view = rateScreen()
        // Rating 4 with a comment: the server stores both, and the screen returns to the history.
        view.findViewById<RatingBar>(R.id.requestRateBar).rating = 4f
        type(view.findViewById(R.id.requestWhatsUpInput), "Быстро")
        view.findViewById<View>(R.id.btnSendRate).performClick()
        assertEquals(main.getString(R.string.request_rate_success_message), takeMessage())
        idleUntil { shown(main, R.id.newNavController) is RequestHistoryFragment }
        val rated = server.requests("ivan@example.com")[0]
        assertEquals(4 to "Быстро", rated.rate to rated.comment)
        // the reloaded history no longer offers rating
        val list = main.findViewById<RecyclerView>(R.id.requestHistoryList)
        // Row 1's rate button hides once the reloaded history shows the request as rated.
        idleUntil { list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.btnRequestHistory)?.visibility == View.GONE }
    }

    @Test
    fun noStarsRefusedAndRatingTruncated() {
        val view = rateScreen()
        // With no stars set the rating is 0, outside 1 to 5, so sending is refused and the rate
        // screen stays.
        view.findViewById<View>(R.id.btnSendRate).performClick()
        assertEquals("Оценка должна быть от 1 до 5", takeMessage())
        assertTrue(shown(main, R.id.newNavController) is RequestRateFragment)
        (shown(main, R.id.newNavController) as RequestRateFragment).createViewModel().sendRate(3.9f, "")
        // An empty comment is accepted when the rating itself is valid.
        assertEquals(main.getString(R.string.request_rate_success_message), takeMessage())
        // 3.9 reaches the server as 3, so the rating is truncated rather than rounded.
        assertEquals(3, server.requests("ivan@example.com")[0].rate)
    }
}
