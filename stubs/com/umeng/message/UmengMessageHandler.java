// Stand-in for the Umeng push SDK's message handler: a delivered message (handleMessage, as the SDK
// calls it) becomes the notification getNotification builds, posted to the notification manager.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void handleMessage(Context context, UMessage msg) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(msg.getRaw().toString().hashCode(), getNotification(context, msg));
    }

    public Notification getNotification(Context context, UMessage msg) {
        return new Notification.Builder(context).setSmallIcon(getSmallIconId(context, msg))
                .setContentTitle(msg.title).setContentText(msg.text).setTicker(msg.ticker)
                .setSound(getSound(context, msg)).setAutoCancel(true).build();
    }

    /** The app's raw sound the message names, or null when it names none. */
    public Uri getSound(Context context, UMessage msg) {
        if (TextUtils.isEmpty(msg.sound)) return null;
        return Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + msg.sound);
    }

    public int getSmallIconId(Context context, UMessage msg) {
        return context.getApplicationInfo().icon;
    }
}
