/*
 * Success handler that accepts any BaseResponseModel and does nothing with it.
 */
package dev.prateek.watchanyshow.ui.player

import dev.prateek.watchanyshow.data.network.model.common.BaseResponseModel
import io.reactivex.functions.Consumer

object ResponseIgnoringConsumer : Consumer<BaseResponseModel> {
    override fun accept(t: BaseResponseModel) {
    }
}
