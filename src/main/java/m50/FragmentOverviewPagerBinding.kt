/*
 * Wraps an already inflated strategy overview view. The hide button, the chip group, the overview
 * chip and the content frame are found once, so callers use typed properties.
 */
package m50

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

/** The custom strategy overview's views: the show/hide button, the tab chips and the tab's frame. */
class FragmentOverviewPagerBinding private constructor(
    private val rootView: View,
    val btnHide: Button,
    val chipGroup: ChipGroup,
    val chipOverView: Chip,
    val flLayout: FrameLayout
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Ids are searched anywhere beneath view, so chipOverView is found wherever it sits in the
         * tree; a missing id throws.
         */
        fun bind(view: View) = FragmentOverviewPagerBinding(
            view,
            view.requireViewById(R.id.btnHide),
            view.requireViewById(R.id.chipGroup),
            view.requireViewById(R.id.chipOverView),
            view.requireViewById(R.id.flLayout)
        )
    }
}
