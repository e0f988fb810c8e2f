package databinding

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of the quote page's performance part: the amount, the tenure and what it would have made. */
class MfFundPerformanceBinding(
    private val rootView: View,
    val edtAmount: EditText,
    val spTenure: Spinner,
    val rvHoldings: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = MfFundPerformanceBinding(
            view, view.findViewById(R.id.mf_quote_amount), view.findViewById(R.id.mf_quote_tenure), view.findViewById(R.id.mf_quote_rows)
        )
    }
}
