package dev.prateek.watchanyshow.ui.home

import android.os.Bundle
import androidx.lifecycle.Observer
import ads.BaseAdActivity
import app.ui.common.LoadState
import app.ui.common.MainTab
import app.ui.dialog.GenericDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.startapp.android.publish.adsCommon.StartAppAd
import dev.prateek.watchanyshow.ui.base.BaseViewModel

/**
 * The ads of the home, overview and episode-list screens, handled as SettingsActivity does:
 * requests the screen's ads and observes the answer.
 */
object ScreenAds {

    fun load(activity: BaseAdActivity, model: BaseViewModel, screen: MainTab, slug: String?) {
        model.adsData.observe(activity, Observer { resource ->
            if (resource?.status != LoadState.SUCCESS) return@Observer
            val ads = resource.data?.data ?: return@Observer
            if (ads.alternateEnabled == 0) {
                StartAppAd.disableSplash()
            }
            // adType 1 loads an ad, 2 shows the dialog sent with the answer.
            when (ads.adType) {
                1 -> activity.loadAd()
                2 -> ads.dialog?.let { dialogModel ->
                    val dialog = GenericDialog(activity, dialogModel)
                    // Set before show(), so the open event is logged.
                    dialog.setOnShowListener {
                        val bundle = Bundle()
                        bundle.putString("screen_no", screen.value.toString())
                        bundle.putString("dialog_id", dialogModel.id)
                        FirebaseAnalytics.getInstance(activity).logEvent("ADS_DIALOG_OPEN_${dialogModel.id}", bundle)
                    }
                    dialog.show()
                }
            }
        })
        model.getAds(screen.value, slug, null)
    }
}
