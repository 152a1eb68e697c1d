/*
 * Shows a web page whose address and title come from the "url" and "title" intent extras. initView
 * places the title bar, configures the WebView settings, installs Client, and loads the page.
 * Client intercepts each navigation the page starts. Targets beginning with "http" are reloaded in
 * the same WebView, and everything else is dropped.
 */
package ltd.scmyway.yzpt.activity

import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R

class WebActivity : BaseActivity() {
    override fun setContentLayout(): Int {
        return R.layout.activity_web
    }

    override fun initView() {
        // Uses a top margin rather than padding. The cast assumes the toolbar's parent is a
        // LinearLayout and throws otherwise.
        val params = findViewById<View>(R.id.toplayout).layoutParams as LinearLayout.LayoutParams
        params.topMargin = getStatusBarHeight(this)
        findViewById<View>(R.id.toplayout).layoutParams = params
        setAndroidNativeLightStatusBar(true)
        findViewById<TextView>(R.id.common_title_text).run {
            // Throws if the "title" extra is missing, as does the "url" lookup below.
            text = intent.getStringExtra("title")!!
        }
        findViewById<Button>(R.id.common_back).run {
            setOnClickListener {
                finish()
            }
        }
        val settings: WebSettings = findViewById<WebView>(R.id.webview).settings
        settings.run {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            setSupportMultipleWindows(false)
            domStorageEnabled = true
            allowFileAccess = false
            allowContentAccess = false
        }
        findViewById<WebView>(R.id.webview).requestFocus()
        // Set before loadUrl, so links followed from the first page already go through Client.
        findViewById<WebView>(R.id.webview).webViewClient =  Client()
        findViewById<WebView>(R.id.webview).loadUrl(intent.getStringExtra("url")!!)
    }

    private class Client : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            request?.url?.apply {
                val url = this.toString()
                // Matches both http and https. Other schemes are ignored, and because true is
                // always returned the WebView does not handle them itself either.
                if (url.startsWith("http")) {
                    view?.loadUrl(request.url.toString())
                }
            }
            return true
        }
    }
}
