/*
 * Checks SimpleCallback under Robolectric: a subclass that overrides only onSuccess gets the exact
 * response object passed in. The inherited onError writes a log entry that carries the same
 * exception.
 */
package callback

import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import s4.d_2
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class SimpleCallbackTest {
    @Test
    fun subclassGetsSuccessAndErrorLogsTheException() {
        var got: d_2<String>? = null
        val callback = object : SimpleCallback<String>() {
            override fun onSuccess(response: d_2<String>) {
                got = response
            }
        }
        val ok = d_2<String>(null)
        callback.onSuccess(ok)
        assertSame(ok, got)
        val error = IOException("timeout")
        callback.onError(d_2(error))
        // The check uses identity (===), so the logged throwable must be the very IOException that
        // was passed in.
        assertTrue(ShadowLog.getLogs().any { it.throwable === error })
    }
}
