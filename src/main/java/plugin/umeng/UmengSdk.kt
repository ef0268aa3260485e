/*
 * Static setup helpers for the analytics, push and verify SDKs. preInitialize sets up the push
 * agent and pre-initializes the SDK. initialize records the policy grant and sets logging, then
 * initializes only when the SDK is not initialized yet. Even on a repeat call it still enables
 * push and passes the verify secret to OneKeyLoginManager. Each register method hands the
 * application to one vendor push registrar.
 */
package plugin.umeng

import android.app.Application
import app.login.verify.OneKeyLoginManager
import com.brireno.fed.flutter.nh_flutter_push_plugin.umeng.PushDelegate
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar

class UmengSdk {
    companion object {

        fun registerXiaomi(
            context: Application,
            id: String?,
            key: String?
        ) {
            MiPushRegistar.register(context, id, key)
        }

        fun registerHuawei(
            context: Application
        ) {
            HuaWeiRegister.register(context)
        }

        fun registerOppo(
            context: Application,
            key: String?,
            secret: String?
        ) {
            OppoRegister.register(context, key, secret)
        }

        fun registerVivo(
            context: Application
        ) {
            VivoRegister.register(context)
        }

        fun initialize(
            context: Application,
            appKey: String?,
            channel: String?,
            logEnable: Boolean,
            messageSecret: String,
            verifySecret: String
        ) {
            // Consent is submitted as granted every time, before initialization runs.
            UMConfigure.submitPolicyGrantResult(context, true)

            UMConfigure.setLogEnabled(logEnable)

            // The isInit check keeps a repeated initialize from starting the SDK twice.
            if(!UMConfigure.isInit) {
                UMConfigure.init(
                    context,
                    appKey,
                    channel,
                    UMConfigure.DEVICE_TYPE_PHONE,
                    messageSecret
                )
            }

            // Runs on every call, including when init was skipped.
            PushDelegate.enablePush(context, messageSecret);
            OneKeyLoginManager.setAuthSdkInfo(verifySecret);
        }

        fun preInitialize(
            context: Application,
            appKey: String,
            channel: String?,
            messageSecret: String
        ) {
            PushAgent.setup(context, appKey, messageSecret);

            UMConfigure.preInit(context, appKey, channel)
        }
    }
}
