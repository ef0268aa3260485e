package channel

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel

/**
 * Wraps a channel result; the answer is always given on the main thread.
 */
class ResultSender(private val result: MethodChannel.Result) {

    fun success(value: Any?) {
        Handler(Looper.getMainLooper()).post { result.success(value) }
    }
}
