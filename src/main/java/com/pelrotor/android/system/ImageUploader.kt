/*
 * Compresses a bitmap to JPEG and uploads it with an HTTP PUT, reporting whether the server
 * answered with a 2xx status.
 */
package com.pelrotor.android.system

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL

fun Bitmap.uploadJpeg(url: String): Boolean {
    var responseCode = 0
    var urlConnection: HttpURLConnection? = null
    var outputStream: ByteArrayOutputStream? = null

    try {
        val uri = URL(url)
        urlConnection = uri.openConnection() as HttpURLConnection
        urlConnection.doOutput = true

        urlConnection.requestMethod = "PUT"
        urlConnection.setRequestProperty("Content-Type", "image/jpeg")
        outputStream = ByteArrayOutputStream()
        compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        val bufferByteArray = outputStream.toByteArray()
        // The whole image is buffered first, so the exact byte count is known and the body is sent
        // with a fixed Content-Length instead of chunked.
        urlConnection.setFixedLengthStreamingMode(bufferByteArray.size)
        urlConnection.outputStream.write(bufferByteArray)
        urlConnection.outputStream.flush()
        responseCode = urlConnection.getResponseCode()
    } catch (e: Throwable) {
        // Any failure, such as a malformed URL or an I/O error, yields false; the finally block
        // still closes the buffer and disconnects.
        return false
    } finally {
        outputStream?.close()
        urlConnection?.disconnect()
    }

    // A status of 204 gives true, while 301 or 500 gives false.
    return (200..299).contains(responseCode)
}
