/*
 * Wraps one input row: the root cast to LinearLayout, plus its label, hint and input.
 * LayoutAdvancedOptionsBinding binds this class twice, once per disclosed quantity include. Each
 * bind searches only its own include, so the shared ids resolve to different views each time.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** One labelled price or quantity field of the order form, with its hint. */
class LayoutOrderInputBinding private constructor(
    private val rootView: View,
    val layoutOrderInput: LinearLayout,
    val label: TextView,
    val hint: TextView,
    val input: EditText
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = LayoutOrderInputBinding(
            view,
            view as LinearLayout,
            view.requireViewById(R.id.label),
            view.requireViewById(R.id.hint),
            view.requireViewById(R.id.input)
        )
    }
}
