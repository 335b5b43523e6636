/*
 * Empty error handler, identical in behaviour to ThrowableIgnoringConsumer.
 */
package dev.prateek.watchanyshow.ui.player

import io.reactivex.functions.Consumer

object ThrowableNoOpConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }

}
