/*
 * Binds the options quote page while the private constructor runs. The header include goes to
 * HeaderBinding.bind, and the option chain list and progress bar are found by id.
 */
package databinding

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_quotes_option.xml. */
class QuoteOptionBinding private constructor(private val rootView: View) : ViewBinding {
    val header = HeaderBinding.bind(rootView.findViewById(R.id.header))
    val optionChain: RecyclerView = rootView.findViewById(R.id.optionChain)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = QuoteOptionBinding(view)
    }
}
