/*
 * Each method forwards its arguments unchanged to one MobclickAgent call, with no checks or
 * buffering, so nullable event, label and page names go straight to the library.
 */
package analytics

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * Hands events and page visits on to Umeng analytics.
 */
object AnalyticsTracker {

    fun trackEventLabel(context: Context, event: String?, label: String?) {
        MobclickAgent.onEvent(context, event, label)
    }

    fun trackEventAttributes(context: Context, event: String?, attributes: Map<String, Any>) {
        MobclickAgent.onEventObject(context, event, attributes)
    }

    fun trackPageBegin(pageName: String?) {
        MobclickAgent.onPageStart(pageName)
    }

    fun trackPageEnd(pageName: String?) {
        MobclickAgent.onPageEnd(pageName)
    }
}
