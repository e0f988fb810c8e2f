package binding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout fragment_jet_splash_screen that the code reads, found by id. */
class ExchangeItem(
    private val rootView: View
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): ExchangeItem = ExchangeItem(
            root
        )
    }
}
