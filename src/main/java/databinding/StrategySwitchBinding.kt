/*
 * Binds the two-button switch layout, either by inflating it (optionally adding it to a parent) or
 * from a view already inflated. Each child is found with requireViewById, which throws if its id
 * is missing.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The two-button switch's views: its radio group and the first and second buttons. */
class StrategySwitchBinding private constructor(
    private val rootView: View,
    val rgBuySell: RadioGroup,
    val btnFirst: RadioButton,
    val btnsell: RadioButton
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StrategySwitchBinding {
            // With a parent and attach false, the parent's layout params still apply, and the
            // inflated root is returned rather than the parent, so bind gets the right view.
            val view = inflater.inflate(R.layout.strategy_switch, parent, false)
            // A null parent attaches nothing, even when attachToParent is true.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View) = StrategySwitchBinding(
            view,
            view.requireViewById(R.id.rg_buy_sell),
            view.requireViewById(R.id.btn_first),
            view.requireViewById(R.id.btn_sell)
        )
    }
}
