package bindings

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** A labelled amount field's views (item_insta_edit_label): the edit box of the amount. */
class FinancialTypeLabels private constructor(private val rootView: View, val etValue: AppCompatEditText) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FinancialTypeLabels(view, view.requireViewById(R.id.et_value))
    }
}
