/*
 * Context extensions for the connectivity service and a ConnectivityHelper, which is built anew on
 * every read.
 */
package com.pelrotor.android.system

import android.content.Context
import android.net.ConnectivityManager

val Context.connectivityManager: ConnectivityManager
    get() = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

val Context.connectivityHelper: ConnectivityHelper
    get() = ConnectivityHelper(this)
