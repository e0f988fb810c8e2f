/*
 * Wraps one filter tab's inflated layout. bind finds recycler_view, and requireViewById throws if
 * it is missing.
 */
package fz

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** A filter tab's list of research reports. */
class FragmentResearchReportDataBinding private constructor(
    private val rootView: View,
    val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentResearchReportDataBinding(view, view.requireViewById(R.id.recycler_view))
    }
}
