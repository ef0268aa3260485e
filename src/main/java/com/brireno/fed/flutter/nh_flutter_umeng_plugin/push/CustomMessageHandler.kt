package com.brireno.fed.flutter.nh_flutter_umeng_plugin.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.annotation.Keep
import androidx.core.app.NotificationCompat
import push.BaseNotificationHandler
import com.umeng.message.entity.UMessage

/**
 * Builds the pushed notification so each sound name gets its own high-importance channel that
 * plays that sound.
 */
@Keep
class CustomMessageHandler : BaseNotificationHandler() {
    override fun getNotification(context: Context, msg: UMessage): Notification {
        val builder: NotificationCompat.Builder
        val soundUri = getSound(context, msg)
        Log.i("ylzAppDriver", "getNotification.soundUri=====>$soundUri")
        // 渠道 id 取消息的声音名; a message without one goes to the generic "通知" channel.
        val channelId = msg.sound ?: "通知"
        // Channels exist only from Android O. On those versions the sound is taken from the
        // channel, so the channel must exist before the builder below uses channelId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A missing or unlisted sound name gets the generic label "通知".
            val name = getNotificationName(channelId)
            val importance: Int = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(channelId, name, importance)
            // 设置声音和属性到通知渠道中
            mChannel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            val nm =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            nm?.createNotificationChannel(mChannel)
        }
        builder = NotificationCompat.Builder(context, channelId)
        builder.setSmallIcon(getSmallIconId(context, msg))
            .setSound(soundUri)
            .setPriority(Notification.PRIORITY_HIGH)
            .setContentText(msg.text)
            .setContentTitle(msg.title)
            .setDefaults(Notification.DEFAULT_SOUND)
            .setTicker(msg.ticker)
            .setAutoCancel(true)
        return builder.build()
    }

    private fun getNotificationName(channelId: String?): String {
        return when (channelId) {
            "ylz_push_audio_new_shipping_order" -> "新任务"
            "ylz_push_audio_pending_order" -> "未接单提醒"
            "ylz_push_audio_time_out" -> "超时提醒"
            "ylz_push_audio_additional_waybill" -> "追加运单提醒"
            "ylz_push_audio_latest_news" -> "新消息"
            else -> "通知"
        }
    }
}
