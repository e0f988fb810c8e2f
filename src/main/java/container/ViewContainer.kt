package container

import android.app.Activity
import android.view.ViewGroup
import javax.inject.Inject

/**
 * Gives an activity the group its layout is inflated into: the activity's content frame.
 */
class ViewContainer @Inject constructor() {

    fun createGroup(activity: Activity): ViewGroup =
        requireNotNull(activity.findViewById<ViewGroup>(android.R.id.content))
}
