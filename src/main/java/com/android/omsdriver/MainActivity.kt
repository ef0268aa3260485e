/*
 * Hosts the Flutter UI, registers a UtilPlugin whose callback hands a file path to the media
 * scanner, and forwards push payloads from the intent's pushMessage extra to
 * UmengPlugin.eventSink. A message from the launching intent is held in pendingPushMessage until
 * onFlutterUiDisplayed. A message arriving through onNewIntent is sent at once.
 */
package com.android.omsdriver

import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import plugin.UtilPlugin
import io.flutter.embedding.android.FlutterActivity
import plugin.umeng.UmengPlugin

class MainActivity: FlutterActivity() {
    private val logTag = "ylzAppDriver"
    // 当push消息拉起app 在flutter未初始化情况， 临时存储接受到的消息
    private var pendingPushMessage: String? = null
    private lateinit var utilPlugin: UtilPlugin

    /**
     * 注册工具插件，回调中扫描媒体文件
     */
    private fun registerUtilPlugin() {
        utilPlugin = UtilPlugin {
            // A null path is ignored, and a non-null one is scanned with no MIME type and no
            // completion callback.
            it?.let {
                MediaScannerConnection.scanFile(context, arrayOf(it), null, null)
            }
        }
        flutterEngine?.plugins?.add(utilPlugin)
    }

    private fun flushPendingPushMessage() {
        pendingPushMessage?.let {
            UmengPlugin.eventSink?.success(it)
            // The message is cleared even when eventSink is null, so it is never retried.
            pendingPushMessage = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取push消息
        pendingPushMessage = this.intent?.getStringExtra("pushMessage")
        Log.i(logTag, "MainActivity onCreate--->$pendingPushMessage")
        // 注册方法调用
        registerUtilPlugin()
    }

    override fun onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed()
        // flutter 初始化完成后 处理push 消息。
        flushPendingPushMessage()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val returnMessage = intent.getStringExtra("pushMessage")
        Log.i(logTag, "MainActivity onNewIntent--->$returnMessage")
        // Null and empty extras are skipped.
        if (!TextUtils.isEmpty(returnMessage)) {
            UmengPlugin.eventSink?.success(returnMessage);
        }
    }

}
