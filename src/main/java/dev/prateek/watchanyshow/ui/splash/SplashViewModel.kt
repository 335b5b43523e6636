/*
 * Supplies the splash screen with the cached splash image URL and the remote configuration,
 * reading and writing stored values through the data repository. fetchBaseUrl runs the request on
 * the io scheduler and delivers on the main thread, posting success or error into baseUrlResource.
 * The subscription is added to the shared disposable.
 */
package dev.prateek.watchanyshow.ui.splash

import androidx.lifecycle.MutableLiveData
import app.data.DataManagerImpl
import app.data.resource.ResourceLiveData
import app.rx.scheduler.SchedulerProvider
import dev.prateek.watchanyshow.data.network.model.common.GetBaseUrlResponse
import dev.prateek.watchanyshow.data.network.retrofit.RetrofitException
import dev.prateek.watchanyshow.ui.base.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class SplashViewModel(
    compositeDisposable: CompositeDisposable,
    schedulerProvider: SchedulerProvider,
    dataRepository: DataManagerImpl
) :
    BaseViewModel(compositeDisposable, schedulerProvider, dataRepository) {
    private val compositeDisposable = compositeDisposable
    private val schedulerProvider = schedulerProvider
    private val dataRepository = dataRepository

    val baseUrlResource = ResourceLiveData<GetBaseUrlResponse>()
     /**
      * Starts as an empty string, so observers first see "" before loadSplashUrl posts the stored
      * value.
      */
     val splashUrl = MutableLiveData<String>("")

    fun storeSplashUrl(url:String){
        dataRepository.setSplashUrl(url)
    }

    /**
     * Each call adds a new subscription. The activity calls it once per token result.
     */
    fun fetchBaseUrl(token: String?, refferalCode: String?) {
        compositeDisposable.add(
            dataRepository.fetchBaseUrl(token, refferalCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(
                    Consumer<GetBaseUrlResponse> {
                        baseUrlResource.postSuccess(it)
                    },
                    Consumer<Throwable> {
                        // Every error is cast to RetrofitException before being posted.
                        baseUrlResource.postError(it as RetrofitException)
                    }
                )
        )
    }

    fun saveAlternateFlags(isAlternate: Int, isAlternateBack: Int) {
        dataRepository.setAlterAd(isAlternate,isAlternateBack)
    }

    fun loadSplashUrl() {
        // postValue delivers the stored URL to observers later on the main thread, not during this
        // call.
        splashUrl.postValue( dataRepository.getSplashUrl())
    }




}
