/*
 * Wraps an already inflated layout. bind finds its single recycler by id and throws through
 * requireViewById when the id is absent.
 */
package fz

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** A learning list's one view: its rows. */
class FragmentEducationBinding private constructor(private val rootView: View, val recycler: RecyclerView) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentEducationBinding(view, view.requireViewById(R.id.recycler))
    }
}
