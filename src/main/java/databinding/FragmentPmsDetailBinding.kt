/*
 * Wraps a root holding one RecyclerView, which bind finds by id and exposes as rv.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_pms_detail.xml. */
class FragmentPmsDetailBinding private constructor(private val rootView: View, val rv: RecyclerView) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentPmsDetailBinding(view, view.findViewById(R.id.rv))
    }
}
