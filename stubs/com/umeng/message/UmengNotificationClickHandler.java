// Stand-in for the Umeng push SDK's notification click handler: the SDK calls handleMessage when the
// user taps a push notification.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void handleMessage(Context context, UMessage msg) {
    }
}
