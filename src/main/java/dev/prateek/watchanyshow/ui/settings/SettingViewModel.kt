/*
 * Loads the settings list and saves single settings through the data repository, and publishes the
 * results on two ResourceLiveData streams for the screen to observe. Each request subscribes on
 * the io scheduler and delivers on the main thread. Its subscription goes into the
 * CompositeDisposable that is also passed to BaseViewModel. A save posts the returned item only
 * when its data is non-null, and failures from either request are posted as errors on the same
 * stream. The autoplay and quality defaults are written straight to the repository, with no
 * request.
 */
package dev.prateek.watchanyshow.ui.settings

import app.rx.scheduler.SchedulerProvider
import app.data.DataManagerImpl
import app.data.resource.ResourceLiveData
import com.google.gson.JsonObject
import dev.prateek.watchanyshow.data.network.model.settings.SettingsResponse
import dev.prateek.watchanyshow.data.network.retrofit.RetrofitException
import dev.prateek.watchanyshow.ui.base.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class SettingViewModel (
    private var compositeDisposable : CompositeDisposable,
    private var schedulerProvider: SchedulerProvider,
    private val dataRepository: DataManagerImpl) : BaseViewModel(compositeDisposable, schedulerProvider, dataRepository) {
    /**
     * Carries the outcome of a single save, while settingsEvent carries the whole settings list.
     */
    var settingItemEvent = ResourceLiveData<SettingsResponse.SettingItem>()
    var settingsEvent = ResourceLiveData<SettingsResponse>()

    fun loadSettings(){
        compositeDisposable.add(dataRepository.fetchSettings()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe(Consumer { settingsResponse -> settingsEvent.postSuccess(settingsResponse) },
                Consumer { throwable -> settingsEvent.postError(throwable as RetrofitException) })
        )
    }

    fun saveSetting(settingId : Int,value:Int){
        var param = buildParams(settingId,value)
        compositeDisposable.add(dataRepository.saveSettings(param)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe(Consumer { settingItemRes -> settingItemRes.data?.let { settingItemEvent.postSuccess(it) } },
                Consumer { throwable -> settingItemEvent.postError(throwable as RetrofitException) })
        )
    }

    /**
     * Builds the request body, for example saveSetting(2, 1) sends {"id":2,"value":1}.
     */
    private fun buildParams(settingId: Int, value:Int) : JsonObject{
        var params = JsonObject()
        params.addProperty("id",settingId)
        params.addProperty("value",value)
        return params
    }

    fun storeAutoplayDef(value: Int){
        dataRepository.setAutoplayDef(value)
    }
    fun storeQualityDef(value: Int){
        dataRepository.setQualityDef(value)
    }
}
