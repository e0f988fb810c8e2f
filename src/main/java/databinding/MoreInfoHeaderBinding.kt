/*
 * Exposes the more-info header's title, price view, date and symbol. It can either bind an
 * existing view or inflate the layout and then bind it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.quote.R
import com.calrirex.mobile.quote.view.PriceView

/** View binding of more_info_header.xml. */
class MoreInfoHeaderBinding private constructor(private val rootView: View) : ViewBinding {
    val titleText: TextView = rootView.findViewById(R.id.titleText)
    val priceView: PriceView = rootView.findViewById(R.id.priceView)
    val dateText: TextView = rootView.findViewById(R.id.dateText)
    val symbolText: TextView = rootView.findViewById(R.id.symbolText)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = MoreInfoHeaderBinding(view)

        /**
         * Inflating with a null parent means the root's layout_ attributes from the XML are not
         * applied, and the view is not attached. The caller must add it to a parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.more_info_header, null, false))
    }
}
