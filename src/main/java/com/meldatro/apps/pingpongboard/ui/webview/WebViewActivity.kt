/*
 * Shows a web page in a WebView under a toolbar, taking the title and address from the starting
 * intent's extras. onInit registers the back callback, then initViews applies window insets, sets
 * up the toolbar and title, and calls setupWebView, which configures the settings, installs the
 * page and window clients and loads urlStr. The page client sends intent, market, sms, tel and
 * mailto links to other apps and loads every other link in the same view. Pop-up windows requested
 * by scripts pass through that same client. The back button, the toolbar up button and the back
 * key on the focused web view all step back through page history before the screen closes.
 */
package com.meldatro.apps.pingpongboard.ui.webview

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import base.BaseActivity
import com.meldatro.apps.pingpongboard.R
import databinding.ActivityWebViewBinding
import utils.ObjectUtil
import viewmodel.WebViewViewModel

class WebViewActivity : BaseActivity<ActivityWebViewBinding, WebViewViewModel>(R.layout.activity_web_view, WebViewViewModel::class) {
    //======================================================================
    // # 변수 선언 ( var )                                                           #
    //======================================================================
    var titleStr = ""
    /**
     * Filled from the "url" extra. It stays empty when the extra is missing, and setupWebView
     * loads whatever it holds.
     */
    var urlStr = ""

    /**
     * Enabled from the start, so it always takes the back press. It goes one page back while the
     * web view has history and closes the screen only when none is left. onOptionsItemSelected
     * also calls it directly for the up button.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (binding().webView.canGoBack()) {
                binding().webView.goBack()
                return
            }
            finish()
        }
    }

    //======================================================================
    // # 초기화 ( Init )                                                             #
    //======================================================================
    /**
     * 초기화
     */
    override fun onInit(savedInstanceState: Bundle?) {
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        initTheme()
        initMenu()
        initAnimations()
        // initViews runs last because it ends in setupWebView, which starts loading the page.
        initViews()
    }

    /**
     * 메뉴 초기화
     */
    private fun initMenu() {
        
    }

    /**
     * 테마 초기화
     */
    private fun initTheme() {

    }

    /**
     * 뷰 초기화
     */
    private fun initViews() {
        // Turns the system bar, display cutout and keyboard insets into margins on the root
        // layout, so the toolbar and page sit clear of them. The bottom margin grows by the
        // keyboard height while the keyboard is open. Returning CONSUMED keeps child views from
        // applying the same insets a second time.
        ViewCompat.setOnApplyWindowInsetsListener(binding().rootLayout) { view: View, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.ime())

            // apply the insets as a margin to the view
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams

            layoutParams.leftMargin = insets.left
            layoutParams.topMargin = insets.top
            layoutParams.bottomMargin = insets.bottom
            layoutParams.rightMargin = insets.right
            view.layoutParams = layoutParams

            // return CONSUMED if you don't want the window insets to keep passing
            // down to descendant views.
            WindowInsetsCompat.CONSUMED
        }

        setSupportActionBar(binding().toolbar)
        // The title is shown in titleView rather than as the action bar's own title. The home
        // button acts as up and is handled in onOptionsItemSelected.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (intent != null) {
            val bundle: Bundle? = intent.extras
            if (bundle != null) {
                // With no title extra, neither the logo nor the toolbar visibility is changed, so
                // both keep their layout defaults.
                if (bundle.containsKey("title")) {
                    titleStr = bundle.getString("title", "")
                    // An empty title shows the logo, and any other title makes the toolbar
                    // visible. The text is set in both cases.
                    if(TextUtils.isEmpty(titleStr)) {
                        binding().logoView.visibility = View.VISIBLE
                    }else {
                        binding().toolbar.visibility = View.VISIBLE
                    }
                    binding().titleView.text = titleStr
                }
                if (bundle.containsKey("url")) {
                    urlStr = bundle.getString("url", "")
                }
            }
        }
        setupWebView()
    }

    override fun onPostInit(savedInstanceState: Bundle?) {
    }

    /**
     * 애니메이션 초기화
     */
    private fun initAnimations() {
        
    }

    //======================================================================
    // # 사용자 정의 함수 ( Custom method )                                                                   #
    //======================================================================
    fun setupWebView() {
        // Lets pages in this web view set and send cookies for other domains.
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding().webView, true)
        // These two settings together make window.open and links with a target window call
        // onCreateWindow below, instead of being ignored.
        binding().webView.settings.setSupportMultipleWindows(true)
        binding().webView.settings.javaScriptCanOpenWindowsAutomatically = true
        binding().webView.settings.loadWithOverviewMode = true
        binding().webView.settings.useWideViewPort = true
        binding().webView.settings.domStorageEnabled = true
        binding().webView.settings.javaScriptEnabled = true
        // Blocks http resources inside https pages. With caching off, and clearCache below also
        // emptying what is stored, every load is fetched fresh.
        binding().webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        binding().webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding().webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Shows the progress bar at each page start. onProgressChanged hides it again at
                // 100.
                binding().progressBar.visibility = View.VISIBLE
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Each branch below that starts another app returns true, so the WebView does not
                // try to load that scheme itself.
                var url = request?.url.toString()
                // An intent URI is turned into an Intent and limited by restrictToBrowsable before
                // it is started.
                if (!ObjectUtil.isEmpty(url) && url.startsWith("intent://")) {
                    try {
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        restrictToBrowsable(intent)
                        // Check if the target app is installed; a link that names no package goes to
                        // whichever app handles it
                        if (intent.`package` == null || packageManager.getLaunchIntentForPackage(intent.`package`!!) != null) {
                            // If the app is installed, start the app
                            startActivity(intent)
                        } else {
                            // If the app is not installed, open the app's page on the app store
                            val appStoreIntent = Intent(Intent.ACTION_VIEW)
                            // This branch is reached only when a package is named but has no
                            // launch intent, so the package is not null here.
                            appStoreIntent.data = Uri.parse("market://details?id=" + intent.`package`!!)
                            startActivity(appStoreIntent)
                        }
                        return true
                    } catch (e: Exception) {
                        // If parsing or starting fails, the error is printed and control falls
                        // through to loading the URL in the web view at the end.
                        e.printStackTrace()
                    }
                } else if (!ObjectUtil.isEmpty(url)  && url.startsWith("market://")) {
                    try {
                        // For a URI that is not an intent URI, parseUri gives a view intent with
                        // the URI as its data, so the link is handed to whichever app handles
                        // market links.
                        val intent = Intent.parseUri(
                            url, Intent.URI_INTENT_SCHEME
                        )
                        if (intent != null) {
                            restrictToBrowsable(intent)
                            startActivity(intent)
                        }
                        return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (!ObjectUtil.isEmpty(url)  && url.startsWith("sms:")) {
                    try {
                        // sms: and mailto: links go out as SENDTO, which opens a messaging or mail
                        // app with the recipient filled in.
                        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                        if (!ObjectUtil.isEmpty(intent)) {
                            startActivity(intent)
                        }
                        return true
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                } else if (!ObjectUtil.isEmpty(url)  && url.startsWith("tel:")) {
                    try {
                        // ACTION_DIAL opens the dialer with the number, so the user confirms the
                        // call there and no call-phone permission is needed.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                        if (!ObjectUtil.isEmpty(intent)) {
                            startActivity(intent)
                        }
                        return true
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                } else if (!ObjectUtil.isEmpty(url)  && url.startsWith("mailto:")) {
                    try {
                        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                        if (!ObjectUtil.isEmpty(intent)) {
                            startActivity(intent)
                        }
                        return true
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                // Every other URL is loaded in this same view, including ordinary web links and
                // special links whose launch failed above. Returning true keeps the WebView from
                // loading it a second time on its own.
                view?.loadUrl(url)
                return true
            }
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
            }
        }
        binding().webView.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                // The new WebView is handed back through the transport message but is never added
                // to the layout: its first request goes to this page's client, which opens an app
                // link or loads the page in the visible view.
                if (resultMsg != null) {
                    val newWebView = WebView(this@WebViewActivity)
                    newWebView.webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) =
                            binding().webView.webViewClient.shouldOverrideUrlLoading(binding().webView, request)
                    }
                    (resultMsg.obj as WebView.WebViewTransport).webView = newWebView
                    // Sending the message hands the new view back to the WebView that asked for
                    // the window.
                    resultMsg.sendToTarget()
                }
                // Returning true tells the WebView that a window is being created for this
                // request.
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                binding().progressBar.progress = newProgress

                // At 100 the load is complete, and the bar stays hidden until the next
                // onPageStarted.
                if (newProgress == 100) {
                    binding().progressBar.visibility = View.GONE
                }

                super.onProgressChanged(view, newProgress)
            }
        }
        // Clears the cache, including files on disk, before the first load, in line with the
        // no-cache mode set above.
        binding().webView.clearCache(true)
        binding().webView.loadUrl(urlStr)
        // Covers the back key while the web view itself has focus. On key release it steps back a
        // page and consumes the key. With no history it returns false, so the key reaches the
        // activity's back handling, which closes the screen.
        binding().webView.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                if (binding().webView.canGoBack()) {
                    binding().webView.goBack()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
    }

    /**
     * Closes the screen at once, without stepping back through page history as the back button
     * does.
     */
    fun onClickClose(v: View) {
        finish()
    }

    /**
     * Adding the browsable category lets only activities that accept links from a browser match
     * the intent. Clearing the component and selector stops the link from naming one particular
     * activity itself.
     */
    private fun restrictToBrowsable(intent: Intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
    }

    //======================================================================
    // # 오버라이드 메소드 ( Override method )                                                                   #
    //======================================================================
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow follows the same rule as back: go back a page if possible, otherwise
            // finish.
            onBackPressedCallback.handleOnBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
