package ax

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.login_ui.R

/** The views of layout fragment_open_verify_pan_dob that the code reads, bound by id like a generated view binding. */
class OpenPanDobBinding private constructor(
    private val rootView: FrameLayout
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = OpenPanDobBinding(
            view as FrameLayout
        )
    }
}
