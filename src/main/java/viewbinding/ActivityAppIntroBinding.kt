/*
 * Binds the app intro layout to its pager, page indicator and two buttons, looking each up by id
 * once in bind so the intro screen then reads them straight from the binding.
 */
package viewbinding

import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.pageindicator.CircleIndicator3

/** The app intro's views. */
class ActivityAppIntroBinding private constructor(
    val rootLayout: View,
    val viewPager: ViewPager2,
    val pageIndicator: CircleIndicator3,
    val loginButton: Button,
    val openAccountButton: Button
) : ViewBinding {

    override fun getRoot(): View = rootLayout

    companion object {
        fun bind(view: View?): ActivityAppIntroBinding {
            val root = requireNotNull(view) { "Missing the app intro's root view" }
            // Each lookup is wrapped in requireNotNull, so a layout missing any of the four ids
            // fails at bind with an IllegalArgumentException naming the missing entry, not later
            // on first use.
            fun <T : View> find(id: Int): T =
                requireNotNull(root.findViewById(id)) { "Missing view " + root.resources.getResourceEntryName(id) }
            return ActivityAppIntroBinding(
                root,
                find(R.id.intro_pager),
                find(R.id.page_indicator),
                find(R.id.login_button),
                find(R.id.open_account_button)
            )
        }
    }
}
