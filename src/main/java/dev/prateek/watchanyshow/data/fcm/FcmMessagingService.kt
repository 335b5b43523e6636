/*
 * Receives Firebase Cloud Messaging data messages and turns each one into a posted system
 * notification. onMessageReceived converts the data map to JSON, deserializes it into a
 * GenericPushModel with Gson, and hands it to showNotification. showNotification makes sure the
 * channel exists, picks a big-picture or big-text style, and wires a PendingIntent that opens
 * SplashActivity with the parsed deeplink. Every notification goes to one high-importance channel
 * and gets a time-derived id, so new posts do not replace earlier ones. Failures while building
 * are swallowed, and only their message is logged to Crashlytics.
 */
package dev.prateek.watchanyshow.data.fcm

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import dev.prateek.watchanyshow.R
import dev.prateek.watchanyshow.WatchAnyShowApplication
import dev.prateek.watchanyshow.data.network.model.common.DeeplinkModel
import dev.prateek.watchanyshow.data.network.model.pushNotification.GenericPushModel
import dev.prateek.watchanyshow.ui.splash.SplashActivity
import org.json.JSONObject

class FcmMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Log.d("FCM", remoteMessage.data.toString())
        val data = remoteMessage.data

        // JSONObject wraps the string-to-string data map so Gson can bind its keys to
        // GenericPushModel fields.
        val json = JSONObject(data)
        val type = GenericPushModelToken().type
        val genericPushModel =
                Gson().fromJson<GenericPushModel>(json.toString(), type)
        showNotification(genericPushModel)

    }


    fun showNotification(genericPushModel: GenericPushModel) {
        try{
            val mManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // This runs on every message; on API 26+, registering the same channel id again does
            // not create a duplicate channel.
            createNotificationChannel("Default", "dev.example.watchanyshow.notifications_default")
            val mBuilder = NotificationCompat.Builder(this, "dev.example.watchanyshow.notifications_default")
            mBuilder.setContentTitle(genericPushModel.titleText)
            mBuilder.setContentText(genericPushModel.contentText)
            if (!TextUtils.isEmpty(genericPushModel.pictureUrl)) {
                try{
                val mBigPictureStyle = NotificationCompat.BigPictureStyle()
                    val mBitmap = (applicationContext as WatchAnyShowApplication)
                            .loadBitmap(genericPushModel.pictureUrl ?: "")
                mBigPictureStyle.bigPicture(mBitmap)
                // The picture style is used only when a bitmap came back; otherwise the expanded
                // text style is the fallback.
                if(mBitmap==null){
                val mBigtextStyle = NotificationCompat.BigTextStyle()
                mBigtextStyle.bigText(genericPushModel.contentText)
                mBuilder.setStyle(mBigtextStyle)
                } else {
                    mBuilder.setStyle(mBigPictureStyle)
                }
                }catch (e:Exception){
                    e.printStackTrace()
                    val mBigtextStyle = NotificationCompat.BigTextStyle()
                    mBigtextStyle.bigText(genericPushModel.contentText)
                    mBuilder.setStyle(mBigtextStyle)}
            } else {
                val mBigtextStyle = NotificationCompat.BigTextStyle()
                mBigtextStyle.bigText(genericPushModel.contentText)
                mBuilder.setStyle(mBigtextStyle)
            }
            mBuilder.setSmallIcon(getNotificationIcon())
            mBuilder.setAutoCancel(false)
            mBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mBuilder.setPriority(4)
            } else {
                mBuilder.setPriority(2)
            }
            // The deeplink field is itself a JSON string, parsed a second time into DeeplinkModel
            // for the launch intent.
            val action = Gson().fromJson(genericPushModel.deeplink, DeeplinkModel::class.java)
            var intent = SplashActivity.createIntent(this,action)
            intent?.flags =Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Millisecond time truncated to Int gives each PendingIntent its own request code, so
            // FLAG_UPDATE_CURRENT does not rewrite an earlier notification's intent.
            val pendingIntent = PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
            mBuilder.addAction(R.drawable.ic_more_option, genericPushModel.actionButtonText, pendingIntent)
            mBuilder.setContentIntent(pendingIntent)
            // This uses the same time-derived id scheme, so each post adds a new notification
            // rather than replacing one.
            mManager.notify(System.currentTimeMillis().toInt(), mBuilder.build())

            }
        catch (e:Exception){
            if(e.message!=null){
                FirebaseCrashlytics.getInstance().log(e.message!!)
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun createNotificationChannel(name:String,id:String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val notificationManager = getSystemService(NOTIFICATION_SERVICE)
                    as NotificationManager
            val notificationChannel = NotificationChannel(id, name,NotificationManager.IMPORTANCE_HIGH)

            // Configure the notification channel.
            notificationChannel.enableLights(true)
            notificationChannel.setLightColor(Color.BLUE)
            notificationChannel.enableVibration(true)
            notificationManager.createNotificationChannel(notificationChannel)
    }
    /**
     * From Lollipop on, small icons are drawn from their alpha channel only, so a dedicated white
     * icon is used there.
     */
    fun getNotificationIcon(): Int {
        val useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        return if (useWhiteIcon) R.drawable.ic_notification else R.mipmap.ic_launcher
    }

    /**
     * The refreshed token is only logged here.
     */
    override fun onNewToken(token: String) {
        Log.d("FCM", "Refreshed token: $token")
    }

    companion object
}
