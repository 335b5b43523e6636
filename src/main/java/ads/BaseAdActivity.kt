/*
 * Every screen's start-up runs in one order: onCreate inflates the layout from getLayoutId, then
 * calls initViews, so a subclass can look up its views there. progressDialog holds the current
 * progress dialog; showProgress fills it and dismissProgress closes and clears it. loadAd asks
 * StartApp for an ad and shows it as soon as it arrives. configureSsl replaces or restores the
 * process-wide HttpsURLConnection defaults, which the companion object reads once.
 */
package ads

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.ui.common.AppHelper
import com.google.android.material.snackbar.Snackbar
import com.startapp.android.publish.adsCommon.Ad
import com.startapp.android.publish.adsCommon.StartAppAd
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import java.security.cert.X509Certificate

/**
 * The activity every screen extends: sets the screen's layout, then lets it set up its views; a
 * progress dialog, snackbar and toasts; the screen's ad; and the HTTPS defaults for streams whose
 * certificate is not to be checked.
 */
abstract class BaseAdActivity : AppCompatActivity() {

    private var progressDialog: ProgressDialog? = null

    /**
     * The layout resource that onCreate inflates before initViews runs.
     */
    abstract fun getLayoutId(): Int

    abstract fun initViews(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initViews(savedInstanceState)
    }

    fun showProgress() {
        // A call while a dialog is already showing does nothing. No dialog is made once the
        // activity is finishing.
        if (progressDialog?.isShowing != true && !isFinishing) {
            progressDialog = AppHelper.createProgressDialog(this)
        }
    }

    fun dismissProgress() {
        // Does nothing when no dialog exists. Clearing the field lets the next showProgress create
        // a new one.
        progressDialog?.dismiss()
        progressDialog = null
    }

    fun showSnackbar(msg: String) {
        // Anchored on the window's content view, so it needs no id from the subclass layout.
        Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).show()
    }

    fun showToast(msg: String, length: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(this, msg, length).show()
    }

    fun loadAd() {
        // A new StartAppAd is made on each call; the listener captures it, so the ad that loaded
        // is shown on the same instance.
        val startAppAd = StartAppAd(this)
        startAppAd.loadAd(object : AdEventListener {
            override fun onReceiveAd(ad: Ad) {
                startAppAd.showAd()
            }

            override fun onFailedToReceiveAd(ad: Ad) {
                // A failed load is only logged; the user sees nothing.
                android.util.Log.d("BaseAdActivity", "ad not loaded: " + ad.errorMessage)
            }
        })
    }

    fun configureSsl(disable: Boolean) {
        if (disable) {
            val trustAll = arrayOf<TrustManager>(object : X509TrustManager {
                override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
                override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
                override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
            })
            val context = SSLContext.getInstance("TLS")
            context.init(null, trustAll, java.security.SecureRandom())
            HttpsURLConnection.setDefaultSSLSocketFactory(context.socketFactory)
            HttpsURLConnection.setDefaultHostnameVerifier { _, _ -> true }
        } else {
            // Puts back the defaults the companion object read.
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory)
            HttpsURLConnection.setDefaultHostnameVerifier(defaultHostnameVerifier)
        }
    }

    companion object {
        /**
         * Read when the class is first initialised, before any configureSsl call can replace them,
         * so configureSsl(false) can restore them later.
         */
        private val defaultSocketFactory: SSLSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
        private val defaultHostnameVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
    }
}
