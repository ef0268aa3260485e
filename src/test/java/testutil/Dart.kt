package testutil

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.omsdriver.MainActivity
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the Dart side got back from one method call. */
class Reply : MethodChannel.Result {
    var count = 0
    var value: Any? = null
    var errorCode: String? = null
    var errorMessage: String? = null
    var notImplemented = false

    override fun success(result: Any?) {
        count++
        value = result
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        count++
        this.errorCode = errorCode
        this.errorMessage = errorMessage
    }

    override fun notImplemented() {
        count++
        notImplemented = true
    }
}

/** What the Dart side heard on one event channel. */
class Events : EventChannel.EventSink {
    val events = mutableListOf<Any?>()

    override fun success(event: Any?) {
        events += event
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        events += "error:$errorCode"
    }

    override fun endOfStream() {}
}

/** A method that native code invoked on the Dart side, with the reply Dart may still give. */
class Invocation(val channel: String, val method: String, val args: Any?, val reply: MethodChannel.Result)

/**
 * Starts MainActivity under Robolectric with the engine stand-in and plays the Dart side: calls
 * methods, listens to event channels, creates platform views, and records (and, where [answers]
 * holds the method, answers) what native code invokes.
 */
class Dart(intent: Intent? = null, visible: Boolean = true) {
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).create()
    val activity: MainActivity get() = controller.get()
    val executor get() = activity.flutterEngine!!.dartExecutor
    val invocations = mutableListOf<Invocation>()
    val answers = mutableMapOf<String, Any?>()
    private var nextViewId = 0

    init {
        executor.setDartHandler { channel, method, args, reply ->
            invocations += Invocation(channel, method, args, reply)
            if (answers.containsKey(method)) reply.success(answers[method])
        }
        if (visible) show()
    }

    /** Brings a Dart(visible = false) activity on screen, where Flutter's first frame shows. */
    fun show() {
        controller.start().postCreate(null).resume().postResume().visible()
    }

    fun call(channel: String, method: String, args: Any? = null): Reply {
        val reply = Reply()
        executor.callMethod(channel, method, args, reply)
        idle()
        return reply
    }

    fun listen(channel: String): Events {
        val events = Events()
        check(executor.listen(channel, null, events)) { "no event channel $channel" }
        return events
    }

    /** Opens a view as a Flutter widget does, through the engine's flutter/platform_views channel. */
    fun createView(viewType: String, args: Any?): PlatformView {
        val id = nextViewId++
        val reply = Reply()
        executor.callMethod("flutter/platform_views", "create", mapOf("id" to id, "viewType" to viewType, "params" to args), reply)
        return checkNotNull(activity.flutterEngine!!.platformViewsController.getPlatformViewById(id)) { reply.errorMessage!! }
    }

    /** Puts a platform view on screen, as Flutter lays it over its own surface. */
    fun onScreen(view: View): View {
        activity.setContentView(view)
        idle()
        return view
    }

    /** A finger's tap at the middle of [view]: the touch goes to whatever lies on top there. */
    fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0)) }
        idle()
    }

    /** The words shown on [view]: its own text, or that of the text views laid exactly over it. */
    fun wordOn(view: View): String {
        fun place(v: View) = IntArray(2).also { v.getLocationInWindow(it) }.toList() + listOf(v.width, v.height)
        fun texts(v: View): List<TextView> = (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: listOfNotNull(v as? TextView)
        return texts(view.rootView).filter { it.isShown && place(it) == place(view) }.joinToString { it.text }
    }

    fun invoked(method: String) = invocations.filter { it.method == method }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Ends the activity, which detaches every plugin from the engine. */
    fun finish() {
        controller.pause().stop().destroy()
    }
}
