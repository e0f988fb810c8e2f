package databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The option search page's views: the rows and the message above them. */
class InstaSearchBinding private constructor(private val rootView: View, val rvSearch: RecyclerView, val tvEmpty: TextView) :
    ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = InstaSearchBinding(view, view.findViewById(R.id.rvSearch), view.findViewById(R.id.tvEmpty))
    }
}
