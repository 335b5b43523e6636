package dev.prateek.watchanyshow.utils

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Calls [onDebounced] with the text once it has not changed for [debounceMs]. Each change cancels
 * the pending call. A pending call is dropped when [lifecycle] is destroyed.
 * (lifecycle-runtime-ktx is not on the class path, so a main-looper Handler does the waiting.)
 */
class DebouncingQueryTextListener(
    private val lifecycle: Lifecycle,
    private val debounceMs: Long,
    private val onDebounced: (String?) -> Unit
) : TextWatcher {

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    init {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    cancelPending()
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }

    override fun afterTextChanged(s: Editable?) {
        cancelPending()
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        val text = s?.toString()
        val call = Runnable { onDebounced(text) }
        pending = call
        handler.postDelayed(call, debounceMs)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    private fun cancelPending() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }
}
