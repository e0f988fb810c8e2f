/*
 * Wraps an already inflated layout. bind looks up chapters_rv once, and requireViewById throws if
 * the view has no such id.
 */
package fz

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** A learning list's one view: its rows. */
class EduMoChapterBinding private constructor(private val rootView: View, val chaptersRV: RecyclerView) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = EduMoChapterBinding(view, view.requireViewById(R.id.chapters_rv))
    }
}
