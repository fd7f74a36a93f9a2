/*
 * Hosts a camera barcode scanner driven by a CaptureManager, with a flashlight toggle and two
 * buttons that close the screen with a text result instead. The lifecycle callbacks forward to the
 * manager, so onCreate must build it before any of them run. Only the barcode view's torch
 * callbacks write the torch flag, and the toggle reads it.
 */
package com.quanenix.box.ui.facelift.qr

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import com.google.android.material.button.MaterialButton
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.CaptureManager
import com.quanenix.box.GlobalState
import com.quanenix.box.ViewIds
import com.quanenix.box.data.settings.SettingsSource
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.ui.facelift.view.UmBarcodeView
import com.quanenix.domovoi.R
import javax.inject.Inject

class ScanActivity : AppCompatActivity(R.layout.qr_scan_activity), DecoratedBarcodeView.TorchListener {

    @Inject
    lateinit var globalSettings: SettingsSource
    private lateinit var capture: CaptureManager
    private var torchOn: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so globalSettings is ready for the bills button
        // below.
        GlobalState.getInstance().appComponent.inject(this)

        super.onCreate(savedInstanceState)

        findViewById<Toolbar>(ViewIds.scanToolbar).setNavigationOnClickListener { finish() }

        capture = CaptureManager(this, findViewById<DecoratedBarcodeView>(ViewIds.barcodeScannerView))
        // Reads scan options from the launching intent and any saved state, then decode starts
        // looking for a barcode.
        capture.initializeFromIntent(intent, savedInstanceState)
        capture.decode()

        // If the style repository, the style or its primary color is missing, the chain stops and
        // both views keep their default tint.
        StyleRepository.getInstance()?.getStyle()?.buttonPrimaryColor()?.let { color ->
            ViewCompat.setBackgroundTintList(findViewById<ImageView>(ViewIds.flashLightToggle), ColorStateList.valueOf(color))
            ViewCompat.setBackgroundTintList(findViewById<UmBarcodeView>(ViewIds.zxing_barcode_surface), ColorStateList.valueOf(color))
        }

        if (!hasFlash()) {
            findViewById<ImageView>(ViewIds.flashLightToggle).visibility = View.GONE
        }

        findViewById<ImageView>(ViewIds.flashLightToggle).setOnClickListener {
            updateTorch()
        }
        findViewById<DecoratedBarcodeView>(ViewIds.barcodeScannerView).setTorchListener(this)

        findViewById<MaterialButton>(ViewIds.btnInputPayment).setOnClickListener {
            finishWithHand()
        }

        findViewById<MaterialButton>(ViewIds.btnBills).apply {
            // Hidden when invoices are disabled. The click listener is still attached below but
            // can't be reached while the button is gone.
            visibility = if (globalSettings.isInvoiceEnabled) View.VISIBLE else View.GONE
        }
        findViewById<MaterialButton>(ViewIds.btnBills).setOnClickListener {
            finishWithInvoices()
        }
    }

    private fun finishWithHand() {
        val intent = Intent()
        // The caller tells the two manual exits apart by the data URI, here the bare word hand;
        // the invoices path does the same with invoices.
        intent.data = Uri.parse("hand")
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun finishWithInvoices() {
        val intent = Intent()
        intent.data = Uri.parse("invoices")
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun hasFlash(): Boolean =
        applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

    private fun updateTorch() {
        val decoratedBarcodeView = findViewById<DecoratedBarcodeView>(ViewIds.barcodeScannerView)
        // Branches on the state the view last reported; the flag changes only when onTorchOn or
        // onTorchOff fires.
        if (torchOn) {
            decoratedBarcodeView.setTorchOff()
        } else {
            decoratedBarcodeView.setTorchOn()
        }
    }

    // Torch state callbacks from the barcode view
    override fun onTorchOff() {
        torchOn = false
    }

    override fun onTorchOn() {
        torchOn = true
    }

    override fun onDestroy() {
        capture.onDestroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The scanner view sees key presses first, and super runs only when the view does not
        // consume them.
        return findViewById<DecoratedBarcodeView>(ViewIds.barcodeScannerView).onKeyDown(keyCode, event) || super.onKeyDown(
            keyCode,
            event
        )
    }

    override fun onPause() {
        // The manager stops before the activity pauses and starts after it resumes, so the two
        // sides run in reverse order.
        capture.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        capture.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written into the same bundle onCreate later passes to capture.initializeFromIntent.
        capture.onSaveInstanceState(outState)
    }
}
