package dev.prateek.watchanyshow.data.network.model.utils.liveData

import androidx.lifecycle.MutableLiveData

import dev.prateek.watchanyshow.data.network.retrofit.RetrofitException

/**
 * This is a MutableLiveData class that is used to send the data to the UI.
 * It is used to send the data to the UI and set the proper status.
 *
 * In order to send the data to the UI, a [BaseStatedata] object is posted with different states like
 * error, success, loading and complete.
 *
 * @param T This is the type of the data that is used in the [MutableStateLiveData].
 */
class MutableStateLiveData<T>: MutableLiveData<BaseStatedata<T>>() {

    fun postComplete() {
        // A new BaseStatedata per post keeps values already delivered to observers from changing.
        postValue(BaseStatedata<T>().complete())
    }

    fun postError(throwable: RetrofitException) {
        postValue(BaseStatedata<T>().error(throwable))
    }

    /**
     * postValue keeps only the latest pending value, so a loading state posted just before success
     * may never reach observers.
     */
    fun postLoading() {
        postValue(BaseStatedata<T>().loading())
    }

    fun postSuccess(o: T) {
        postSuccess(o, false)
    }

    fun postSuccess(o: T, toClear: Boolean) {
        postValue(BaseStatedata<T>().success(o, toClear))
    }

}
