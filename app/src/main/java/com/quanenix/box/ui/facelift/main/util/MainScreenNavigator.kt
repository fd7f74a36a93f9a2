/*
 * Routes link strings from menus to a destination. Links starting with "toPay" open the QR
 * scanner, and links that match a deep link in the navigation graph are navigated to. Other valid
 * URLs are offered to the browser after a yes/no dialog. The companion's dialog and browser
 * helpers need only a Context, so they work without a NavController.
 */
package com.quanenix.box.ui.facelift.main.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil

import androidx.navigation.NavController

import com.afollestad.materialdialogs.MaterialDialog
import com.google.zxing.integration.android.IntentIntegrator
import com.quanenix.box.ui.facelift.qr.ScanActivity
import com.quanenix.domovoi.R

class MainScreenNavigator(private val navController: NavController, private val context: Context) {

    fun navigateToLink(link: String, closeCurrentFragment: Boolean = false) {
        // Any link starting with "toPay" opens the scanner instead; its result returns to the
        // hosting activity under IntentIntegrator.REQUEST_CODE, and nothing starts if the context is not an
        // Activity.
        if(link.startsWith("toPay")) {
            (context as? Activity)?.startActivityForResult(Intent(context, ScanActivity::class.java), IntentIntegrator.REQUEST_CODE)
        } else {
            val uri = Uri.parse("app://umzhkh.$link")
            val hasDeepLink = navController.graph.hasDeepLink(uri)
            if (hasDeepLink) {
                // popBackStack with inclusive false keeps mainFragment on the stack, so the new
                // screen opens directly above it.
                if (closeCurrentFragment) navController.popBackStack(R.id.mainFragment, false)
                navController.navigate(uri)
            } else {
                // links without an in-app destination are offered to the browser
                if (URLUtil.isValidUrl(link)) requestLink(context, link)
            }
        }
    }

    fun popBackStack(id: Int) {
        navController.navigate(id)
    }

    fun navigateTo(id: Int, args: Bundle) {
        navController.navigate(id, args)
    }

    companion object {
        fun requestLink(
            context: Context,
            url: String
        ) {
            MaterialDialog(context).apply {
                message(R.string.go_to_link_question)
                // Only the positive button opens the browser; "no" just dismisses the dialog.
                positiveButton(R.string.yes) { openInBrowser(context, url) }
                negativeButton(R.string.no)
                show()
            }
        }

        private fun openInBrowser(context: Context, link: String) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(link)
            context.startActivity(intent)
        }
    }
}
