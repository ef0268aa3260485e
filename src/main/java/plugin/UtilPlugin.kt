package plugin

import android.os.Environment
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.IOException

/**
 * The app's util plugin. saveImage writes the image bytes to a new file in the Pictures folder,
 * hands its path (null when writing failed) to [onSaved] and answers it; anything but bytes is
 * refused with an error and writes nothing.
 */
class UtilPlugin(private val onSaved: (String?) -> Unit) : FlutterPlugin,
    MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "util_plugin")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method != "saveImage") return result.notImplemented()
        val bytes = call.arguments<Any?>() as? ByteArray
            ?: return result.error("INVALID_ARGUMENT", "saveImage takes the image's bytes", null)
        val path = try {
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            dir.mkdirs()
            File.createTempFile("IMG_", ".jpg", dir).apply { writeBytes(bytes) }.absolutePath
        } catch (e: IOException) {
            null
        }
        onSaved(path)
        result.success(path)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }
}
