package com.fennovia.android.ui.business_account

/**
 * Types 0 and 1 both refresh the save button, and other types do nothing. owner must be a
 * BillingInformationActivity.
 */
class BillingInformationInputListener(
    private val type: Int,
    private val owner: Any
) : (String) -> Unit {

    override fun invoke(text: String) {
        when (type) {
            0, 1 -> {
                BillingInformationActivity.updateSaveButton(
                    owner as BillingInformationActivity
                )
            }
        }
    }
}
