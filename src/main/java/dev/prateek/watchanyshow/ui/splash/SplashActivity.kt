/*
 * Starts the app by requesting a Firebase installation token, passing it to the configuration
 * fetch, and choosing the next screen from the reply. The view model holds two LiveData streams
 * that this activity observes: the cached splash image URL and the configuration resource. The
 * resource's status drives the progress indicator, then a maintenance dialog, an update dialog or
 * navigation. navigateNext sends a VIEW intent's path to the overview screen, a passed
 * DeeplinkModel through DeeplinkRouter, or otherwise goes home. A failed fetch opens offline
 * downloads instead.
 */
package dev.prateek.watchanyshow.ui.splash

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import androidx.lifecycle.Observer
import app.data.resource.Resource
import ads.BaseAdActivity
import app.ui.common.AppHelper
import app.ui.common.DeeplinkRouter
import app.ui.common.LoadState
import app.ui.dialog.MessageImageDialog
import com.google.firebase.analytics.FirebaseAnalytics
import dev.prateek.watchanyshow.R
import dev.prateek.watchanyshow.WatchAnyShowApplication
import dev.prateek.watchanyshow.data.network.model.common.DeeplinkModel
import dev.prateek.watchanyshow.data.network.model.common.GetBaseUrlResponse
import dev.prateek.watchanyshow.ui.home.HomeActivity
import dev.prateek.watchanyshow.ui.offlineDownloads.OfflineDownloadActivity
import dev.prateek.watchanyshow.ui.overview.OverviewActivity
import com.google.android.exoplayer2.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.installations.InstallationTokenResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent

class SplashActivity : BaseAdActivity(), KoinComponent {
    val viewModel by viewModel<SplashViewModel>()
    /**
     * pathId and pathNumber keep these defaults unless navigateNext finds a VIEW intent whose path
     * has two or three segments.
     */
    var pathId = ""
    var pathNumber: Int = -1
    var deeplinkModel: DeeplinkModel? = null


    /**
     * Stores the optional model under PARAM_DEEPLINK, the same key initViews reads back, so the
     * two must stay in step; a null model is stored as a null extra and later read as null.
     */
    companion object Launcher {
        fun createIntent(context: Context, deeplinkModel: DeeplinkModel?): Intent {
            return Intent(context, SplashActivity::class.java).putExtra(
                "PARAM_DEEPLINK",
                deeplinkModel as android.os.Parcelable?
            )
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    /**
     * Task listeners run on the main thread, so the token result cannot reach fetchBaseUrl until
     * initViews has returned, and both observers below are registered before any configuration
     * arrives.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        if (intent.hasExtra("PARAM_DEEPLINK")) {
            deeplinkModel = intent.getParcelableExtra("PARAM_DEEPLINK")
        }
        requestFcmToken()

        // Posts the URL cached from an earlier launch. The observer skips the empty default and
        // picks the loader by file ending, ignoring case, so a URL ending in "GIF" also uses the
        // GIF loader.
        viewModel.loadSplashUrl()
        viewModel.splashUrl.observe(this, Observer<String> { url ->
            if (!TextUtils.isEmpty(url)) {
                if (url.endsWith("gif", true)) {
                    AppHelper.loadGifImage(this, findViewById<ImageView>(R.id.iv_logo), url)
                } else {
                    AppHelper.loadImageWithPlaceholder(
                        this,
                        findViewById<ImageView>(R.id.iv_logo),
                        url,
                        null
                    )
                }
            }
        })
        viewModel.baseUrlResource.observe(this, Observer<Resource<GetBaseUrlResponse>> { response ->
            if (response.status == null) {
                dismissProgress()
                return@Observer
            }
            when (response.status) {
                LoadState.LOADING -> {
                    showProgress()
                }
                LoadState.COMPLETE -> {
                    dismissProgress()
                }
                LoadState.CREATED -> {
                    showProgress()
                }
                LoadState.SUCCESS -> {
                    // The splash URL is saved so that a later launch can show it through
                    // loadSplashUrl before the network answers.
                    if (!TextUtils.isEmpty(response.data?.data?.splash_url)) {
                        viewModel.storeSplashUrl(response.data?.data?.splash_url!!)
                    }
                    dismissProgress()
                    val appStatus = response.data?.data?.status
                    val baseUrl = response.data?.data?.baseUrl
                    val updateUrl = response.data?.data?.android?.download_url
                    val updateStatus = response.data?.data?.android?.download_status
                    val minVersionCode = response.data?.data?.android?.version_code
                    // Missing alternate flags are saved as 0.
                    val isAlternate = response.data?.data?.isAlternate ?: 0
                    val isAlternateBack = response.data?.data?.isAlternateBack ?: 0
                    viewModel.saveAlternateFlags(isAlternate, isAlternateBack)

                    // Any status other than 1, including a missing one, shows a maintenance dialog
                    // that cannot be cancelled. Its button closes the activity, so no navigation
                    // follows.
                    if (appStatus != 1) {
                        MessageImageDialog(
                            this@SplashActivity,
                            1,
                            R.drawable.ic_warning,
                            "Down For Maintenance",
                            "Sorry ,we are not available at the moment \n Try Again Later",
                            "OK",
                            object : MessageImageDialog.MessageDialogListener {
                                override fun onAction(actionId: Int) {
                                    finish()
                                }

                            }
                        ).also {
                            it.setCancelable(false)
                            it.show()
                        }

                    } else {
                        // The new base URL is set as a Koin property and passed to the application
                        // before any navigation below can start.
                        if (!baseUrl.isNullOrEmpty()) {
                            getKoin().setProperty("baseUrl", baseUrl.toString())
                            (applicationContext as WatchAnyShowApplication).updateBaseUrl(baseUrl!!)
                        }
                        // The update dialog is always built but only shown when the server's
                        // minimum version code is above 7. It is cancelable only when
                        // download_status is 0, and cancelling it continues to the next screen.
                        MessageImageDialog(
                            this@SplashActivity,
                            1,
                            R.drawable.ic_server_error,
                            "UPDATE AVAILABLE",
                            "Please Update the app to continue watching",
                            "Update Now",
                            object : MessageImageDialog.MessageDialogListener {
                                override fun onAction(actionId: Int) {
                                    when (actionId) {
                                        // Action id 69 continues to the next screen. Any other id
                                        // opens the update URL, which also finishes this activity.
                                        // If no URL was sent, the dialog is left as it is.
                                        69 -> {
                                            navigateNext()
                                        }

                                        else -> {
                                            updateUrl?.let { openUrl(it) }
                                        }
                                    }
                                }
                            },
                            isCancelable = updateStatus == 0
                        ).also { d ->
                            d.setCancelable(updateStatus == 0)
                            // 7 is the version code of this build
                            if (7 < (minVersionCode ?: 0)) {
                                // Example: version_code 8 shows the dialog; 7 or lower, or none,
                                // navigates at once.
                                d.show()
                            } else {
                                navigateNext()
                            }
                            d.setOnCancelListener {
                                navigateNext()
                            }
                        }
                    }
                }
                // The error message is shown if one exists. Offline downloads is then opened
                // without finishing the splash screen.
                LoadState.ERROR -> {
                    dismissProgress()
                    response?.error?.let { e ->
                        e.errorMessage?.let { msg ->
                            showSnackbar(msg)
                        }
                    }
                    startActivity(Intent(this@SplashActivity, OfflineDownloadActivity::class.java))
                }
                else -> {

                }
            }
        })
    }

    private fun onTokenReceived(token: String?, refferalCode: String?) {
        // The analytics user id is the app's own UUID, not the installation token.
        FirebaseAnalytics.getInstance(this)
            .setUserId(
                WatchAnyShowApplication.getUuid(this)
            )
        // Both arguments go unchanged to the view model, whose result arrives through
        // baseUrlResource.
        viewModel.fetchBaseUrl(token, refferalCode)

    }

    /**
     * NO_HISTORY keeps the opened page out of the back stack, and finish removes the splash screen
     * as well.
     */
    fun openUrl(url: String) {
        val intent = Intent(
            Intent.ACTION_VIEW, Uri.parse(url)
        )
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        startActivity(intent)
        finish()

    }

    private fun navigateNext() {
        // For a VIEW intent, segment 1 is the id and segment 2 the episode number. For example,
        // /show/abc/3 gives pathId "abc" and pathNumber 3, and /show/abc gives "abc" with -1. Any
        // other segment count opens the overview with "" and -1.
        if (intent.action != null && intent.action == Intent.ACTION_VIEW) {
            try {
                val uri = intent?.data

                val path: List<String>? = uri?.pathSegments

                if (path != null) {
                    if (path.size == 2) {
                        if (!TextUtils.isEmpty(path[1])) {
                            pathId = path[1].toString()
                        }
                    } else if (path.size == 3 && !TextUtils.isEmpty(path[1])) {
                        pathId = path[1].toString()
                        if (!TextUtils.isEmpty(path[2])) {
                            // A non-numeric segment keeps -1, so the whole show opens.
                            pathNumber = path[2].toIntOrNull() ?: -1
                        }
                    }
                }
                startActivity(
                    OverviewActivity.createIntent(
                        this,
                        pathId,
                        pathNumber
                    )
                )
                finish()

            } catch (e: Exception) {
                println(e.message)
            }
        } else {
            // A model passed in through createIntent takes priority over the home screen. The
            // resolved intent is asserted non-null.
            deeplinkModel?.let {
                val intent = DeeplinkRouter.resolveIntent(this, it)!!
                startActivity(intent)
                finish()
            } ?: run {
                val intent = Intent(this, HomeActivity::class.java)
                startActivity(intent)
                finish()
            }
        }


    }

    /**
     * The token is requested without forcing a refresh. Only the success listener moves startup
     * forward. A failed or cancelled task also reaches the completion listener, which shows the
     * same toast again.
     */
    private fun requestFcmToken() {
        // FCM Initialization
        val token = FirebaseInstallations.getInstance().getToken(false)
        token.addOnSuccessListener(object : OnSuccessListener<InstallationTokenResult> {
            override fun onSuccess(result: InstallationTokenResult) {
                onTokenReceived(result.getToken(), result.getTokenExpirationTimestamp().toString())
            }
        })
        token.addOnFailureListener(object : OnFailureListener {
            override fun onFailure(exception: Exception) {
                Log.w("FCM", "getInstanceId failed", exception)
                showToast("Unable to start app please try again")
            }
        })
        token.addOnCanceledListener(object : OnCanceledListener {
            override fun onCanceled() {
                showToast("Unable to start app please try again")
                Log.w("FCM", "getInstanceId Cancelled")
            }
        })
        token.addOnCompleteListener(object : OnCompleteListener<InstallationTokenResult> {
            override fun onComplete(task: Task<InstallationTokenResult>) {
                if (!task.isSuccessful()) {
                    showToast("Unable to start app please try again")
                    Log.w("FCM", "getInstanceId failed", task.getException())
                }
            }
        })
    }

}
