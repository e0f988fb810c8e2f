/*
 * Exposes an amount row's label and editable value, both looked up once in the constructor, in
 * declaration order.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of mf_amount_input.xml: a label over an amount. */
class MfAmountInputBinding private constructor(private val rootView: View) : ViewBinding {
    val tvLabel: TextView = rootView.findViewById(R.id.tvLabel)
    /**
     * Typed as an EditText despite its name. tvLabel recurs in other rows, so bind must receive
     * this row's own root.
     */
    val tvValue: EditText = rootView.findViewById(R.id.tvValue)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = MfAmountInputBinding(view)
    }
}
