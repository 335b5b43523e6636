/*
 * Adds Context extension properties that fetch the telephony and window system services, each cast
 * to its typed manager.
 */
package com.pelrotor.android.system

import android.content.Context
import android.telephony.TelephonyManager
import android.view.WindowManager

val Context.telephonyManager: TelephonyManager
    get() {
        return getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

val Context.windowManager: WindowManager
    get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager
