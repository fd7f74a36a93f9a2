/*
 * Shows one news item's HTML body in a WebView, under a toolbar whose navigation icon goes back
 * up. The body comes from the fragment arguments under "body_key", which the news list puts there
 * when it navigates here. If the body is missing, the WebView stays empty.
 */
package com.quanenix.box.ui.facelift.news.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.quanenix.box.ViewIds
import com.quanenix.domovoi.R

class NewsDetailFragment : Fragment(R.layout.facelift_fragment_news_detail) {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(ViewIds.newsToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        // A missing arguments bundle and a missing key both give null, and then nothing is loaded.
        val body: String? = arguments?.getString("body_key")
        if (body != null) {
            val webView = requireView().findViewById<WebView>(ViewIds.newsWebView)
            webView.webChromeClient = WebChromeClient()
            webView.settings.javaScriptEnabled = true
            // The wide viewport and overview mode start the page zoomed out to fit its width.
            // Pinch zoom still works, but the on-screen zoom buttons are hidden.
            webView.settings.loadWithOverviewMode = true
            webView.settings.builtInZoomControls = true
            webView.settings.displayZoomControls = false
            webView.settings.useWideViewPort = true
            webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            webView.isScrollbarFadingEnabled = false

            // Wrap the news body so that images fit the screen width
            webView.loadDataWithBaseURL(null, "<meta name=\"viewport\" content=\"width=device-width\"/><style>img{display: inline-block;height: auto;width: 100%;height: auto;max-width: 100%;}</style><span style=\"font-family: sans-serif; font-size: 16px;\">"+body+"</span>"
                ,"text/html", "UTF-8", null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
