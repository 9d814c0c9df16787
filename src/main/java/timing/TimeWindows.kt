package timing

import app.support.AppUtils

/** Hour windows counted from a start time, as the trial offers use them. */
object TimeWindows {
    @JvmStatic
    fun isWithin(minHours: Int, maxHours: Int, now: Long, since: Long): Boolean =
        AppUtils.isWithinHourWindow(minHours, maxHours, now, since)
}
