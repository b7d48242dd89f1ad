package app.utils

import com.fennovia.android.R
import dream.base.ui.DreamApp

/**
 * The tracking state of a VIP client ("followstate"): "1" focus tracking, "2" stop tracking, any
 * other value none. Its position in the state pickers is the same number, 0 for any other value.
 */
fun String?.indexOfTrackState(): Int = when (this) {
    "1" -> 1
    "2" -> 2
    else -> 0
}

/** The label of a tracking state, in the order of the pickers. */
fun String?.getTrackStateLabel(): String = DreamApp.getStr(when (indexOfTrackState()) {
    1 -> R.string.focus_tracking
    2 -> R.string.stop_tracking
    else -> R.string.empty
})

/**
 * The label of a client's development state ("companytype" "0" to "6"); "" for any other value.
 */
fun String?.getFeedbackText(): String = when (this) {
    "0" -> DreamApp.getStr(R.string.in_contact)
    "1" -> DreamApp.getStr(R.string.interested)
    "2" -> DreamApp.getStr(R.string.negotiations)
    "3" -> DreamApp.getStr(R.string.has_partner)
    "4" -> DreamApp.getStr(R.string.refusal_cooperate)
    "5" -> DreamApp.getStr(R.string.stop_the_service)
    "6" -> DreamApp.getStr(R.string.no_procurement_needs)
    else -> ""
}
