/*
 * Checks WebViewActivity through Robolectric's shadow WebView. Each test starts the activity with
 * a "title" and a "url" extra, then drives its WebViewClient and WebChromeClient by hand. The open
 * helper feeds a made-up main-frame request to shouldOverrideUrlLoading. A true answer there means
 * the activity handled the url itself, either by loading it or by starting an intent. The shadow
 * records the last loaded url, the history the test pushes and each goBack call, and the
 * assertions read these.
 */
package com.meldatro.apps.pingpongboard

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import com.meldatro.apps.pingpongboard.ui.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The web page: the page, its title and its history; app links. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    /**
     * The activity reads its page and its heading from these two extras, and setup takes it
     * through create, start and resume.
     */
    private fun start(title: String, url: String): WebViewActivity {
        val intent = Intent(app, WebViewActivity::class.java).putExtra("title", title).putExtra("url", url)
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    /** A page's own request to open the url. */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun WebViewActivity.open(url: String): Boolean {
        val webView = binding().webView
        return webView.webViewClient.shouldOverrideUrlLoading(webView, request(url))
    }

    @Test
    fun pageShowsItsTitleAndBackWalksItsHistory() {
        val activity = start("Blog", "https://devblog.example/")
        val binding = activity.binding()
        val webView = shadowOf(binding.webView)
        assertEquals("https://devblog.example/", webView.lastLoadedUrl)
        assertEquals("Blog", binding.titleView.text)
        assertEquals(View.VISIBLE, binding.toolbar.visibility)
        assertEquals(View.GONE, binding.logoView.visibility)
        // A secure page loads no plain-HTTP scripts or frames.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, binding.webView.settings.mixedContentMode)
        // At 100 percent the chrome client hides the progress bar.
        binding.webView.webChromeClient!!.onProgressChanged(binding.webView, 100)
        assertEquals(View.GONE, binding.progressBar.visibility)

        // Robolectric's WebView keeps a history only of the pages that the test says were shown.
        webView.pushEntryToHistory("https://devblog.example/")
        // A web link is loaded into the same view by the client, which still answers true.
        assertTrue(activity.open("https://devblog.example/post"))
        assertEquals("https://devblog.example/post", webView.lastLoadedUrl)
        webView.pushEntryToHistory("https://devblog.example/post")
        // With two history entries the first back returns to the previous page instead of closing;
        // the second back finds no history left and finishes the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals(1, webView.goBackInvocations)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun emptyTitleShowsTheLogo() {
        val binding = start("", "https://policy.example/privacy").binding()
        assertEquals(View.VISIBLE, binding.logoView.visibility)
        assertEquals(View.GONE, binding.toolbar.visibility)
    }

    @Test
    fun appLinksStartTheirIntentsInsteadOfLoading() {
        val activity = start("", "https://devblog.example/")
        val links = listOf(
            "market://details?id=com.example.app" to Intent.ACTION_VIEW,
            "sms:0123" to Intent.ACTION_SENDTO,
            "tel:0123" to Intent.ACTION_DIAL,
            "mailto:someone@mail.example" to Intent.ACTION_SENDTO
        )
        // Each app scheme goes to an intent whose data is the url itself, with the action that
        // scheme needs.
        for ((url, action) in links) {
            assertTrue(activity.open(url))
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(action, started.action)
            assertEquals(url, started.dataString)
        }
        // The app of an intent:// link is not installed here, so its store page opens.
        assertTrue(activity.open("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"))
        assertEquals("market://details?id=com.example.scanner", shadowOf(activity).nextStartedActivity.dataString)
        // One that names no package goes to whichever app handles it.
        assertTrue(activity.open("intent://scan/#Intent;scheme=zxing;end"))
        assertEquals("zxing://scan/", shadowOf(activity).nextStartedActivity.dataString)
        // None of these links replaced the page shown in the view.
        assertEquals("https://devblog.example/", shadowOf(activity.binding().webView).lastLoadedUrl)
    }

    @Test
    fun aNewWindowOpensItsPageInTheVisibleView() {
        val webView = start("", "https://devblog.example/").binding().webView
        // The transport carries the new window's view back through the message; onCreateWindow
        // fills it in and returns true.
        val transport = webView.WebViewTransport()
        val message = Message.obtain(Handler(Looper.getMainLooper()))
        message.obj = transport
        assertTrue(webView.webChromeClient!!.onCreateWindow(webView, false, true, message))
        val popup = transport.webView
        // The popup does not show the page itself; its client loads the url into the visible view.
        popup.webViewClient.shouldOverrideUrlLoading(popup, request("https://devblog.example/popup"))
        assertEquals("https://devblog.example/popup", shadowOf(webView).lastLoadedUrl)
    }
}
