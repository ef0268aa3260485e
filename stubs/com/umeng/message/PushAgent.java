// Stand-in for the Umeng push agent: keeps the settings, aliases and handlers it is given; register answers
// a device token derived from the app key and the device.
package com.umeng.message;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushSettingCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    public static String appKey, messageSecret;
    private static PushAgent instance;
    private final Context context;
    public int playSound, playLights, playVibrate, muteDurationSeconds, appStarts;
    public int[] noDisturbMode;
    public String resourcePackageName, registrationId;
    public boolean enabled = true;
    public final Map<String, String> aliases = new HashMap<>();
    public UmengNotificationClickHandler notificationClickHandler;
    public UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static void setup(Context context, String appKey, String messageSecret) {
        PushAgent.appKey = appKey;
        PushAgent.messageSecret = messageSecret;
    }

    /** One agent per application. */
    public static PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new PushAgent(app);
        return instance;
    }

    public void setNotificationPlaySound(int mode) { playSound = mode; }

    public void setNotificationPlayLights(int mode) { playLights = mode; }

    public void setNotificationPlayVibrate(int mode) { playVibrate = mode; }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        noDisturbMode = new int[]{startHour, startMinute, endHour, endMinute};
    }

    public void setMuteDurationSeconds(int seconds) { muteDurationSeconds = seconds; }

    public void setResourcePackageName(String packageName) { resourcePackageName = packageName; }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) { notificationClickHandler = handler; }

    public void setMessageHandler(UmengMessageHandler handler) { messageHandler = handler; }

    public void onAppStart() { appStarts++; }

    /**
     * Umeng's SDK gets the device token from its servers and answers later; here it answers at
     * once with the hyphen-free name UUID of appKey, "/" and the Android ID, so the same pair
     * always gives the same 32 hex characters.
     */
    public void register(IUmengRegisterCallback callback) {
        if (appKey == null) {
            callback.onFailure("-1", "setup was not called");
            return;
        }
        String device = appKey + "/" + DeviceConfig.getDeviceIdForGeneral(context);
        registrationId = UUID.nameUUIDFromBytes(device.getBytes()).toString().replace("-", "");
        callback.onSuccess(registrationId);
    }

    public String getRegistrationId() { return registrationId; }

    /** An empty alias fails; the message is never null. */
    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        if (TextUtils.isEmpty(alias)) {
            callback.onMessage(false, "alias is empty");
            return;
        }
        aliases.put(type, alias);
        callback.onMessage(true, alias);
    }

    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        if (TextUtils.isEmpty(alias)) {
            callback.onMessage(false, "alias is empty");
            return;
        }
        boolean found = alias.equals(aliases.get(type));
        if (found) aliases.remove(type);
        callback.onMessage(found, alias);
    }

    public void enable(UPushSettingCallback callback) { setEnabled(true, callback); }

    public void disable(UPushSettingCallback callback) { setEnabled(false, callback); }

    /** Fails while the device is not registered. */
    private void setEnabled(boolean on, UPushSettingCallback callback) {
        if (registrationId == null) {
            callback.onFailure("-1", "not registered");
            return;
        }
        enabled = on;
        callback.onSuccess();
    }
}
