/*
 * Inflates the basket name dialog's layout and holds its text field, error label and two buttons,
 * so the dialog code reaches them without looking the views up again.
 */
package pb0

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The basket name dialog's views. */
class DialogAddBasketBinding private constructor(
    private val rootView: View,
    val editText: EditText,
    val tvError: TextView,
    val btnCreate: Button,
    val btnCancel: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): DialogAddBasketBinding {
            // Inflated without a parent, so the dialog that shows it attaches the view itself.
            val view = inflater.inflate(R.layout.add_basket_dialog, null, false)
            return DialogAddBasketBinding(view, view.requireViewById(R.id.edit_text), view.requireViewById(R.id.tv_error),
                view.requireViewById(R.id.btn_create), view.requireViewById(R.id.btn_cancel))
        }
    }
}
