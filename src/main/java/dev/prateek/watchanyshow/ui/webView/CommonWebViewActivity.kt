/*
 * Loads the URL from its intent into a WebView, with JavaScript on or off as the intent asks, and
 * closes at once when the URL is empty. The client shows the progress bar while a page loads and
 * replaces the toolbar title with the page's title. Back walks the page history before it leaves
 * the screen, while Up closes the screen directly. The view is released in onDestroy.
 */
package dev.prateek.watchanyshow.ui.webView

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import ads.BaseAdActivity
import dev.prateek.watchanyshow.R

/** Shows one web page in the app; links on it open in the same view. */
class CommonWebViewActivity : BaseAdActivity() {
    /**
     * Stays uninitialised when the activity finishes early, which is why back and onDestroy check
     * isInitialized first.
     */
    private lateinit var webView: WebView

    companion object {
        private const val PARAM_URL = "PARAM_URL"
        private const val PARAM_JAVASCRIPT = "PARAM_JAVASCRIPT"

        /** [flag] true: the page runs with JavaScript enabled; false: JavaScript stays off. */
        @JvmStatic
        fun createIntent(context: Context, url: String, flag: Boolean): Intent =
            Intent(context, CommonWebViewActivity::class.java)
                .putExtra(PARAM_URL, url)
                .putExtra(PARAM_JAVASCRIPT, flag)
    }

    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun initViews(savedInstanceState: Bundle?) {
        val toolbar = ActivityCompat.requireViewById<Toolbar>(this, R.id.toolbar)
        setSupportActionBar(toolbar)
        // The app name stays in the toolbar until a loaded page supplies a title.
        supportActionBar?.title = getString(R.string.app_name)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val url = intent.getStringExtra(PARAM_URL)
        if (TextUtils.isEmpty(url)) {
            finish()
            return
        }

        val progress = ActivityCompat.requireViewById<ProgressBar>(this, R.id.pb_web)
        webView = ActivityCompat.requireViewById(this, R.id.web_view)
        // Off unless the intent explicitly asks for it.
        webView.settings.javaScriptEnabled = intent.getBooleanExtra(PARAM_JAVASCRIPT, false)
        // With a WebViewClient set and no URL override, links on the page load in this view rather
        // than in a browser.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progress.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progress.visibility = View.GONE
                // A page without a title keeps whatever title was shown before.
                if (!TextUtils.isEmpty(view?.title)) supportActionBar?.title = view?.title
            }
        }
        webView.loadUrl(url!!)
    }

    override fun onBackPressed() {
        if (::webView.isInitialized && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Unlike back, Up ignores the page history and closes the screen.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Releases the WebView's resources; skipped when initViews returned before creating it.
        if (::webView.isInitialized) webView.destroy()
        super.onDestroy()
    }
}
