/*
 * Error handler that does nothing, so failures are silently dropped.
 */
package dev.prateek.watchanyshow.ui.player

import io.reactivex.functions.Consumer

object ThrowableIgnoringConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
