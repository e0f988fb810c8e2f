/*
 * Inflates the item_filter layout, optionally adds it to a parent, and binds its single check box
 * by id with requireViewById, which throws if the id is absent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** A filter option's views: one check box. */
class PagerBinding private constructor(
    private val rootView: View,
    val checkBox: CheckBox
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PagerBinding {
            // Passing false keeps inflate returning the item itself, with the parent only
            // providing LayoutParams; adding happens on the next line if asked.
            val view = inflater.inflate(R.layout.item_filter, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): PagerBinding = PagerBinding(
            view,
            view.requireViewById(R.id.check_box)
        )
    }
}
