package com.fennovia.android.ui.business_account

/**
 * Types 0 and 1 both refresh the save button, and other types do nothing.
 */
class BillingInformationInputListener(
    private val type: Int,
    private val owner: BillingInformationActivity
) : (String) -> Unit {

    override fun invoke(text: String) {
        when (type) {
            0, 1 -> {
                BillingInformationActivity.updateSaveButton(owner)
            }
        }
    }
}
