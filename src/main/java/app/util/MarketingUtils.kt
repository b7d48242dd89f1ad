package app.util

/**
 * Texts of the marketing logs of a client.
 */
object MarketingUtils {

    /**
     * The state of a marketing mail from its feedback code, in the terms of the mail logs' send
     * states and in the order of their tabs: "1" arrived, "2" browsed, "3" returned; "" for any
     * other code.
     */
    @JvmStatic
    fun getFeedStateDesc(feedState: String?): String = when (feedState) {
        "1" -> "Sent"
        "2" -> "Opened"
        "3" -> "Bounced"
        else -> ""
    }
}
