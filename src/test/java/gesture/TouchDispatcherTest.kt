/*
 * Checks TouchDispatcher, which forwards each kind of event to the one listener set for it. With
 * no listeners, the two Boolean dispatches return false. Once listeners are set, each dispatch
 * calls its own, and the Boolean ones return what their listener returns.
 */
package gesture

import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TouchDispatcherTest {
    private val touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 2f, 0)
    private val error = IllegalStateException()
    private val event = n3.a_2()

    /**
     * Calls every dispatch in a fixed order. Indices 4 (dispatchError) and 7 (dispatchTouch) hold
     * the Boolean results.
     */
    private fun dispatchAll(d: TouchDispatcher) = listOf(
        d.dispatchEvent(event), d.dispatchIndex(1), d.dispatchLongPress(touch), d.dispatchSize(3, 4),
        d.dispatchError(5, error), d.dispatchProgress(6, 0.5f), d.dispatchState(7), d.dispatchTouch(touch)
    )

    @Test
    fun eachDispatchReachesItsListener() {
        val dispatcher = TouchDispatcher()
        assertEquals(false to false, dispatchAll(dispatcher).let { it[4] to it[7] })

        val got = mutableListOf<Any>()
        dispatcher.setEventHandler { got += it }
        dispatcher.setIndexListener { got += "index $it" }
        dispatcher.setLongPressListener { got += it }
        dispatcher.setSizeListener { w, h -> got += "size $w $h" }
        dispatcher.setErrorListener { what, e -> got.add(listOf(what, e)) }
        dispatcher.setProgressListener { what, p -> got += "progress $what $p" }
        dispatcher.setStateListener { got += "state $it" }
        dispatcher.setTouchListener { got += it; true }
        val results = dispatchAll(dispatcher)
        // The error lambda's value is the result of MutableList.add, which is true, and
        // dispatchError passes it back just as dispatchTouch passes back the touch listener's
        // true.
        assertTrue(results[4] as Boolean && results[7] as Boolean)
        assertEquals(
            listOf(event, "index 1", touch, "size 3 4", listOf(5, error), "progress 6 0.5", "state 7", touch), got
        )
        // A later setter replaces the earlier listener, and its false result passes straight
        // through.
        dispatcher.setTouchListener { false }
        assertFalse(dispatcher.dispatchTouch(touch))
    }
}
