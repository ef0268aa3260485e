package app.navi

import android.content.Context

object DpUtil {
    /** dp to whole pixels at the screen's density, rounded to nearest. */
    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
