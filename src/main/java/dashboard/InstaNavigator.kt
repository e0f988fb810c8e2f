package dashboard

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.R
import javax.inject.Inject

/** Opens the option screens over the current page in the page host, so back returns to it. */
class InstaNavigator @Inject constructor(private val activity: FragmentActivity) {

    private fun open(page: Fragment, tag: String) {
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.page_container, page, tag)
            .addToBackStack(tag)
            .commit()
    }
}
