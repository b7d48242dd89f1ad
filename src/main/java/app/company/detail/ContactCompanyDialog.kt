/*
 * A dialog in the app's dialog style that only inflates the contact-company layout when created.
 */
package app.company.detail

import android.app.Dialog
import android.content.Context
import com.fennovia.android.R

class ContactCompanyDialog(context: Context) : Dialog(context, R.style.DreamDialogStyle) {
    init {
        setContentView(R.layout.dialog_contact_company)
    }
}
