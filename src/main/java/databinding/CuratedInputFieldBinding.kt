package databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of a labelled input field of the curated amount input page. */
class CuratedInputFieldBinding(private val rootView: View, val tvLabel: TextView, val etInput: EditText) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = CuratedInputFieldBinding(view, view.findViewById(R.id.mf_curated_field_label), view.findViewById(R.id.mf_curated_field_input))
    }
}
