/*
 * Holds one load result as a mutable status, payload, error and stale flag. Each state method
 * overwrites the fields for its state and returns the same instance, so a fresh object can be set
 * and passed on in one expression.
 */
package app.data.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.common.LoadState;
import dev.prateek.watchanyshow.data.network.retrofit.RetrofitException;

/**
 * A generic class that holds a value with its loading status.
 *
 * usage : to handle data and loading or error states.
 *
 * @param <T> type of the held data
 */
public final class Resource<T> {

    /**
     * Stays null on a new instance until one of the state methods sets it.
     */
    @NonNull
    public LoadState status;
    @Nullable
    public T data;
    @Nullable
    public RetrofitException error;
    @Nullable
    public Boolean stale = false;

    public final Resource<T> loading() {
        status = LoadState.LOADING;
        data = null;
        error = null;
        return this;
    }

    /**
     * Stale is written only here; loading, error and complete leave the previous stale value in
     * place.
     */
    public final Resource<T> success(@NonNull T data, boolean stale) {
        status = LoadState.SUCCESS;
        this.data = data;
        this.stale = stale;
        error = null;
        return this;
    }

    public final Resource<T> error(@NonNull RetrofitException error) {
        status = LoadState.ERROR;
        data = null;
        this.error = error;
        return this;
    }

    /**
     * Clears data but keeps any error set earlier.
     */
    public final Resource<T> complete() {
        status = LoadState.COMPLETE;
        data = null;
        return this;
    }

    @Nullable
    public final T getData() {
        return data;
    }

    @Nullable
    public final RetrofitException getError() {
        return error;
    }

    @NonNull
    public final LoadState getStatus() {
        return status;
    }

    @Nullable
    public final Boolean getStale() {
        return stale;
    }

}
