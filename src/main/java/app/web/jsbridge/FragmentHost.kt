/*
 * Adapts BaseWebFragment to ActivityHost. It returns the fragment, reports no activity, and stores
 * the result listener in activityResultCallback, which onActivityResult invokes.
 */
package app.web.jsbridge

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

internal class FragmentHost(private val fragment: BaseWebFragment) : ActivityHost {
    override fun getFragment(): Fragment {
        return fragment
    }

    override fun getActivity(): Activity? {
        return null
    }

    override fun setActivityResultListener(listener: (Int, Int, Intent?) -> Unit) {
        fragment.activityResultCallback = listener
    }
}
