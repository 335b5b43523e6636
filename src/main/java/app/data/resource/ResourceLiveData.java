/*
 * Publishes load states as Resource values: each method builds a new Resource, sets its state and
 * hands it to postValue, which works from any thread and delivers on the main thread; if several
 * posts land before delivery, observers get only the last.
 */
package app.data.resource;

import androidx.lifecycle.MutableLiveData;

import dev.prateek.watchanyshow.data.network.retrofit.RetrofitException;

import kotlin.jvm.internal.Intrinsics;

/**
 * helper class that extends the MutableLiveData // to post data based on loadState in one line class
 *
 * @param <T> type of the posted data
 */
public final class ResourceLiveData<T> extends MutableLiveData<Resource<T>> {

    public final void postComplete() {
        Resource<T> complete = new Resource<>();
        complete.complete();
        postValue(complete);
    }

    public final void postError(RetrofitException throwable) {
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        Resource<T> error = new Resource<>();
        error.error(throwable);
        postValue(error);
    }

    /**
     * Posts a non-stale success; the overload below passes its flag on as the stale value.
     */
    public final void postSuccess(T data) {
        Resource<T> resource = new Resource<>();
        resource.success(data, false);
        postValue(resource);
    }

    public final void postSuccess(T data, boolean isRefill) {
        Resource<T> resource = new Resource<>();
        resource.success(data, isRefill);
        postValue(resource);
    }

    public final void postLoading() {
        Resource<T> resource = new Resource<>();
        resource.loading();
        postValue(resource);
    }

}
