/*
 * Wraps the KRA address dialog: two TextViews for the correspondence and permanent addresses, and
 * an OK button.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout dialog_show_kra_address that the KRA address dialog reads, found by id. */
class JetShowKraAddressBinding(
    private val rootView: View,
    @JvmField val tvCorrAddress: TextView,
    @JvmField val tvPermAddress: TextView,
    @JvmField val btnOk: Button
) : ViewBinding {
    override fun getRoot(): View = rootView

    /**
     * Unlike the nominee bindings, the lookups run here in bind, before construction, and the
     * results are passed in through constructor parameters.
     */
    companion object {
        @JvmStatic
        fun bind(root: View): JetShowKraAddressBinding = JetShowKraAddressBinding(
            root,
            root.findViewById(R.id.tv_corr_address),
            root.findViewById(R.id.tv_perm_address),
            root.findViewById(R.id.btn_ok)
        )
    }
}
