/*
 * Configures the Umeng PushAgent, keeps it in a companion field, and serves Flutter calls that set
 * or remove a push alias on it. enablePush must run with a non-empty secret before setAlias or
 * removeAlias do anything, because both skip the work while pushAgent is null. The alias calls
 * reply true to Flutter at once. The real outcome arrives later in a callback and is only logged.
 */
package com.brireno.fed.flutter.nh_flutter_push_plugin.umeng

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.annotation.Keep
import push.BaseNotificationHandler
import push.HuanXinPushListener
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.push.CustomMessageHandler
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

@Keep
class PushDelegate {
    companion object {
        /**
         * Stays null until enablePush passes its secret check, and is assigned only after the
         * whole apply block, including register, has run.
         */
        var pushAgent: PushAgent? = null

        fun removeAlias(call: MethodCall, result: MethodChannel.Result) {
            val alias = call.argument<String>("alias")
            val type = call.argument<String>("type")

            // The reply goes out before the deletion starts, so Flutter sees true even when
            // pushAgent is null or the deletion later fails.
            result.success(true)
            pushAgent?.run {
                deleteAlias(alias, type) { isSuccess, message ->
                    logDeleteAliasResult(isSuccess, message)
                }
            }
        }

        fun setAlias(call: MethodCall, result: MethodChannel.Result) {
            val alias = call.argument<String>("alias")
            val type = call.argument<String>("type")

            result.success(true)
            // Inside run, setAlias resolves to the PushAgent member rather than this companion
            // function, because the receiver's members come before the outer scope and the
            // arguments match its signature.
            pushAgent?.run {
                setAlias(alias, type) { isSuccess, message ->
                    logSetAliasResult(isSuccess, message)
                }
            }
        }

        private fun logDeleteAliasResult(isSuccess: Boolean, message: String) {
            Log.i("ylzAppDriver", "deleteAlias：--> $isSuccess; 消息：--> $message")
        }

        private fun logSetAliasResult(isSuccess: Boolean, message: String) {
            Log.i("ylzAppDriver", "setAlias：--> $isSuccess; 消息：--> $message")
        }

        fun enablePush(context: Context?, messageSecret: String) {
            // An empty secret leaves push unconfigured and pushAgent unchanged.
            if (messageSecret.isNotEmpty()) {
                val pushAgent = PushAgent.getInstance(context).apply {
                    // 设置通知声音的提示样式
                    setNotificationPlaySound(1)
                    // 设置通知点亮灯光样式
                    setNotificationPlayLights(1)
                    // 设置通知震动时的提示样式
                    setNotificationPlayVibrate(1)

                    setNoDisturbMode(0, 0, 0, 0)
                    // 设置通知静默时长（秒）
                    setMuteDurationSeconds(1)
                    setResourcePackageName(context?.packageName)
                    // 注册推送，回调注册结果
                    register(object : IUmengRegisterCallback {
                        override fun onFailure(s: String, s1: String) {
                            Log.e("ylzAppDriver.init", "注册失败：-------->  s:$s,s1:$s1")
                        }

                        override fun onSuccess(deviceToken: String) {
                            Log.i("ylzAppDriver.init", "注册成功：deviceToken：-------->  $deviceToken")
                        }
                    })

                    setNotificationClickHandler(HuanXinPushListener())
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //android 8.0及以上使用自定义消息处理
                        setMessageHandler(CustomMessageHandler())
                    } else {
                        //友盟消息处理的时候，不调用自定义通知渠道android 8.0以下使用
                        setMessageHandler(BaseNotificationHandler())
                    }
                    onAppStart()
                }
                PushDelegate.pushAgent = pushAgent
            }
        }

        /**
         * Matches the extra name MainActivity reads push payloads from.
         */
        const val MESSAGE_EXTRA_KEY = "pushMessage"
    }
}
