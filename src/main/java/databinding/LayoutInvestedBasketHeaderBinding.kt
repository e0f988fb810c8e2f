/*
 * Holds the invested basket header's editable name field and five TextViews. Each is found once
 * below the root as the private constructor runs, so bind is the only way to create this class.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of layout_invested_basket_header.xml: the invested basket's name and figures. */
class LayoutInvestedBasketHeaderBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The basket name is an EditText, so it can be typed into; the figures below are plain
     * TextViews.
     */
    val edtBasketName: EditText = rootView.findViewById(R.id.edtBasketName)
    val textTotalHoldingsCount: TextView = rootView.findViewById(R.id.textTotalHoldingsCount)
    val textInvestedValue: TextView = rootView.findViewById(R.id.textInvestedValue)
    val textCurrentValue: TextView = rootView.findViewById(R.id.textCurrentValue)
    val textCurrentAvgValue: TextView = rootView.findViewById(R.id.textCurrentAvgValue)
    val textView: TextView = rootView.findViewById(R.id.textView)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = LayoutInvestedBasketHeaderBinding(view)
    }
}
