/*
 * Inflates the coachmark overlay, keeping its root as container and its close view as closeButton;
 * getRoot returns that same container.
 */
package m50

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of dialog_fo_coachmarks: the full-screen overlay and its close button. */
class FundamentalSection private constructor(val container: View, val closeButton: View) : ViewBinding {

    override fun getRoot(): View = container

    companion object {
        fun inflate(inflater: LayoutInflater): FundamentalSection {
            val view = inflater.inflate(R.layout.dialog_fo_coachmarks, null, false)
            // Throws if fo_coachmark_close is not in the layout.
            return FundamentalSection(view, view.requireViewById(R.id.fo_coachmark_close))
        }
    }
}
