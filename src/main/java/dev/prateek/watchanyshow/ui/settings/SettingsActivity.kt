/*
 * Shows the settings screen: a list of toggleable settings, ad handling for the SETTINGS tab, a
 * version label and a contact-support email action. initViews attaches the adapter before calling
 * loadSettings, so the SUCCESS branch of settingsEvent has an adapter to fill. Each successful
 * save reloads the whole list. Progress shows on LOADING or CREATED and is dismissed on the other
 * statuses. The adsData observer reads the fetched ad config and either loads an ad or shows a
 * dialog.
 */
package dev.prateek.watchanyshow.ui.settings

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics
import com.startapp.android.publish.adsCommon.StartAppAd

import dev.prateek.watchanyshow.R
import dev.prateek.watchanyshow.WatchAnyShowApplication
import dev.prateek.watchanyshow.data.network.model.settings.SettingsResponse

import app.data.resource.Resource
import app.ui.common.AppHelper
import app.ui.common.LoadState
import app.ui.common.MainTab
import app.ui.dialog.GenericDialog
import app.ui.settings.SettingsAdapter
import ads.BaseAdActivity
import kotlinx.android.synthetic.main.activity_settings.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

import java.util.Calendar

class SettingsActivity : BaseAdActivity() {
    /**
     * Resolved through Koin on first access, which happens in initViews.
     */
    val model: SettingViewModel by lazy {
        getViewModel<SettingViewModel>()
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_settings
    }


    override fun initViews(bundle: Bundle?) {
        setupToolbar()

        var settings = ArrayList<SettingsResponse.SettingItem>()
        // The list starts empty and is replaced on each successful load. A toggle's Boolean
        // becomes 1 or 0 for saveSetting, and the third callback argument is ignored.
        var adapter = SettingsAdapter(settings) {
            settingId: Int, value: Boolean, _: Boolean ->
            model.saveSetting(settingId,if (value) 1 else 0)
        }
        rv_settings.adapter = adapter
        rv_settings.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL,false)

        model.loadSettings()

        model.fetchAds(MainTab.SETTINGS.value)

        model.settingsEvent.observe(this, androidx.lifecycle.Observer {settingsRes: Resource<SettingsResponse> ->
            when(settingsRes.status){
                null -> { dismissProgress() }
                LoadState.LOADING -> { showProgress() }
                LoadState.CREATED -> { showProgress() }
                LoadState.COMPLETE -> { dismissProgress() }
                LoadState.SUCCESS -> {
                    dismissProgress()
                    // A missing response or list falls back to an empty list, which empties the
                    // adapter.
                    val settings2 : ArrayList<SettingsResponse.SettingItem> = settingsRes?.data?.data ?: arrayListOf()
                    adapter.updateItems(settings2)
                }

                LoadState.ERROR -> {
                    dismissProgress()
                    // Load errors appear as a snackbar, and an error with no message only
                    // dismisses the progress.
                    settingsRes?.error?.errorMessage?.let {
                        showSnackbar(it)
                    }
                }
            }
        })

        model.settingItemEvent.observe(this, androidx.lifecycle.Observer {
            when(it?.status){
                LoadState.LOADING -> { showProgress() }
                LoadState.SUCCESS -> {
                    dismissProgress()
                    val item = it.data
                    // A toast appears only when the returned item has non-empty toast_text.
                    if(!TextUtils.isEmpty(item?.toast_text)){
                        item?.toast_text?.let {text-> showToast(text) }
                    }
                    // Items with settingId 2 or 3 also pass their returned value to the local
                    // storeAutoplayDef or storeQualityDef. Other ids are only saved.
                    if(item?.settingId== 2){
                        item?.value?.let { it1 -> model.storeAutoplayDef(it1.toInt()) }
                    }else if(item?.settingId == 3){
                        item?.value?.let { it1 -> model.storeQualityDef(it1.toInt()) }
                    }
                    // Fetches the full list again, so the adapter is rebuilt from loaded data
                    // rather than from the local toggle.
                    model.loadSettings()
                }

                LoadState.ERROR -> {
                    dismissProgress()
                    // Save errors appear as a toast, unlike load errors, which use a snackbar.
                    it?.error?.errorMessage?.let {
                        showToast(it)
                    }
                }

                else -> { dismissProgress() }
            }
        })

        model.adsData.observe(this, androidx.lifecycle.Observer {
            when(it?.status){
                LoadState.SUCCESS -> {
                    val data = it.data
                    data?.let {
                        val ads = data.data
                        ads?.let { adsData ->
                            if(adsData.alternateEnabled == 0 ){
                                StartAppAd.disableSplash()
                            }
                        }
                    }

                    // An adType of 1 loads an ad through the base activity, and 2 shows a
                    // GenericDialog built from the response's dialog model. Other values do
                    // nothing. Without a dialog model the dialog stays null, so nothing is shown
                    // or logged.
                    when(it?.data?.data?.adType){
                        1 -> {
                            loadAd()
                        }
                        2 -> {
                            var dialog : Dialog? = it.data?.data?.dialog?.let {
                                GenericDialog(this,genericDialogModel = it)
                            }

                            // On show, an analytics event is logged whose name ends with the
                            // dialog id, for example dialog id 7 logs ADS_DIALOG_OPEN_7 with the
                            // screen_no and dialog_id parameters.
                            dialog?.setOnShowListener { _ ->
                                val bundle = Bundle()
                                bundle.putString("screen_no", MainTab.SETTINGS.value.toString())
                                bundle.putString("dialog_id", it.data?.data?.dialog?.id?.toString())
                                FirebaseAnalytics.getInstance(this).logEvent("ADS_DIALOG_OPEN_${it.data?.data?.dialog?.id}", bundle)

                            }
                            dialog?.show()
                        }
                    }
                }
                else -> {}
            }
        })

        tv_version.text = "2.0.1"
        tv_version.setOnClickListener {
            showToast("2.0.1",Toast.LENGTH_LONG)
        }

        tv_contact.setOnClickListener{
            // Joins the device id, a separator and the current time in milliseconds, so each tap
            // produces a different request id. The result is then Base64-encoded by AppHelper and
            // trimmed.
            val contactId: String = WatchAnyShowApplication.getDeviceId(this) + "_=+" + Calendar.getInstance().timeInMillis
            val deviceSupportMessage = "#REQUEST_ID :  " + AppHelper.encodeBase64(contactId).trim()
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
            emailIntent.putExtra(Intent.EXTRA_TEXT, deviceSupportMessage)
            // The rfc822 type plus the chooser lets the user pick an email app, with the recipient
            // and request-id text already filled in.
            emailIntent.type = "message/rfc822"
            startActivity(Intent.createChooser(emailIntent, "Send email..."))

        }



    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only the toolbar's up arrow is handled here, acting as back, and every other item falls
        // through to the superclass.
        when(item?.itemId){
            android.R.id.home ->{
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    fun setupToolbar(){
        // Makes the toolbar the action bar and enables the up arrow that onOptionsItemSelected
        // turns into back navigation.
        setSupportActionBar(toolbar)
        toolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.white))
        supportActionBar?.title = "Settings"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
