/*
 * Binds the news screen's heading and article list by id once, as typed fields.
 */
package mfbinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_mf_quote_news: the news heading and the articles. */
class FragmentMfQuoteNewsBinding(
    private val rootView: View,
    val tvTitle: TextView,
    val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The view passed in is itself the root; the heading and list are looked up under it.
         */
        fun bind(view: View) = FragmentMfQuoteNewsBinding(
            view, view.findViewById(R.id.mf_qd_news_title), view.findViewById(R.id.mf_qd_news)
        )
    }
}
