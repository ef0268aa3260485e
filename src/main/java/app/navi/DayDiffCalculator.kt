package app.navi

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Counts calendar days by cutting both times down to local midnight. 23:00 today to 01:00 tomorrow
 * is 1.
 */
object DayDiffCalculator {
    fun daysUntil(futureTimestamp: Long): Int {
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        val now: Long = format.parse(format.format(Date())).time
        val future: Long = format.parse(format.format(Date(futureTimestamp))).time
        // Rounded, since a span across a daylight-saving change is an hour off whole days.
        return Math.round((future - now) / 86_400_000.0).toInt()
    }
}
