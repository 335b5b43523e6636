package dev.prateek.watchanyshow.data.network.model.utils.liveData

import dev.prateek.watchanyshow.data.network.retrofit.RetrofitException

import app.ui.common.LoadState

/**
 * This class is used to send the data to the UI.
 *
 * @param T This is the type of the data used in the [MutableStateLiveData].
 *
 * @property status This is the status of the response.
 * @property data This is the data of the response.
 * @property error This is the error of the response.
 * @property toClear This determines if we need to clear the list or not.
 */
class BaseStatedata<T> {
    /**
     * Each transition method sets this; reading it before one runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var status: LoadState
    var data: T? = null
    var error: RetrofitException? = null
    var toClear: Boolean? = false

    fun BaseStatedata() {
        status = LoadState.CREATED
        data = null
        error = null
    }

    /**
     * Leaves error and toClear as they were, unlike loading().
     */
    fun complete(): BaseStatedata<T> {
        this.status = LoadState.COMPLETE
        this.data = null
        return this
    }

    /**
     * Changes this instance in place and returns it, so calls chain.
     */
    fun error(error: RetrofitException): BaseStatedata<T> {
        this.status = LoadState.ERROR
        this.data = null
        this.error = error
        return this
    }

    fun loading(): BaseStatedata<T> {
        this.status = LoadState.LOADING
        this.data = null
        this.error = null
        return this
    }

    /**
     * The only transition that writes toClear; the others keep its previous value.
     */
    fun success(data: T, toClear: Boolean): BaseStatedata<T> {
        this.status = LoadState.SUCCESS
        this.data = data
        this.toClear = toClear
        this.error = null
        return this
    }
}
