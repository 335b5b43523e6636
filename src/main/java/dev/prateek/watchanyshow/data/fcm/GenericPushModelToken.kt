/*
 * Gson type token that captures GenericPushModel, so push payloads deserialize with its full type.
 */
package dev.prateek.watchanyshow.data.fcm

import com.google.gson.reflect.TypeToken
import dev.prateek.watchanyshow.data.network.model.pushNotification.GenericPushModel

class GenericPushModelToken: TypeToken<GenericPushModel>()
