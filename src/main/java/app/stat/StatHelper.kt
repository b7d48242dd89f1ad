package app.stat

import dream.base.manager.AnalyticsManager

/**
 * The page-stay records that web pages report: page id, source, start and end time. No statistics
 * service is linked, so each record goes to the analytics log like the named events.
 */
object StatHelper {

    @JvmStatic
    fun report(id: String, source: String, startTime: String, endTime: String) {
        AnalyticsManager.getInstance().onEvent("$source:$id:$startTime-$endTime")
    }
}
