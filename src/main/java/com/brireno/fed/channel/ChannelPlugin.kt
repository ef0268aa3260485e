/*
 * Routes calls by reflection. The part of the method name before the first dot names a class in
 * this package, and the part after it names a public no-argument method. That class needs a public
 * (Context, Result) constructor. A fresh instance is built for every call, and the method must
 * answer the Result itself.
 */
package com.brireno.fed.channel

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * A call of "<Class>.<method>" creates that class of this package with the application context and
 * the call's Result, then calls the method, which answers; anything else answers notImplemented.
 */
class ChannelPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private val name = "com.brireno.fed.channel"
    private lateinit var channel: MethodChannel
    private lateinit var context: Context

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, name)
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val target = try {
            // For "Foo.bar" this loads com.brireno.fed.channel.Foo and looks up bar(). A name
            // without a dot yields no method name, so the lookup fails and the call answers
            // notImplemented.
            val type = Class.forName("$name.${call.method.substringBefore('.')}")
            type.getConstructor(Context::class.java, MethodChannel.Result::class.java) to
                type.getMethod(call.method.substringAfter('.', ""))
        } catch (e: ReflectiveOperationException) {
            null
        }
        // Only the lookup is guarded; an exception thrown by the constructor or by the invoked
        // method is not caught here.
        if (target == null) result.notImplemented()
        else target.second.invoke(target.first.newInstance(context, result))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }
}
