package xl

import android.view.View
import androidx.viewbinding.ViewBinding

/** The binding of layout fragment_ekyc_jet_signature: the older signature step reads only its root. */
class PotDetailPresenter(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): PotDetailPresenter = PotDetailPresenter(root)
    }
}
