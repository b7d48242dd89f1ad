/*
 * Gives web view helpers the hosting activity or fragment, plus a hook through which activity
 * results are passed back to them.
 */
package app.web.jsbridge

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

interface ActivityHost {

    fun getActivity(): Activity?

    fun getFragment(): Fragment?

    fun setActivityResultListener(listener: (Int, Int, Intent?) -> Unit)
}
