/*
 * Binds one scrip row of the search page: four text views, a selection checkbox and an action
 * button, passed in constructor order from bind. The four TextView lookups must stay in the order
 * tvSymbol, tvName, tvPrice, tvChange, since a swap would compile.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** A scrip row of the search page. */
class ItemSearchScripBinding private constructor(
    private val rootView: View,
    val tvSymbol: TextView,
    val tvName: TextView,
    val tvPrice: TextView,
    val tvChange: TextView,
    val cbSelect: CheckBox,
    val btnAction: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = ItemSearchScripBinding(
            view, view.findViewById(R.id.tvSymbol), view.findViewById(R.id.tvName), view.findViewById(R.id.tvPrice),
            view.findViewById(R.id.tvChange), view.findViewById(R.id.cbSelect), view.findViewById(R.id.btnAction)
        )
    }
}
