package fu

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.login_ui.R

/** The views of layout include_login_header that the code reads, bound by id like a generated view binding. */
class IncludeLoginHeaderBinding private constructor(
    private val rootView: LinearLayout,
    val tvTitle: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = IncludeLoginHeaderBinding(
            view as LinearLayout,
            view.findViewById(R.id.tvTitle)
        )
    }
}
