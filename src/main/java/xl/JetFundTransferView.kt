/*
 * Wraps the inflated seeding dialog so callers get its message text and OK button as typed fields.
 * bind looks both up by id once under the given root, and getRoot hands back that same root.
 */
package xl

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout aadhaar_pan_seed_dialog that the Aadhaar-seeding dialogs read, found by id. */
class JetFundTransferView(
    private val rootView: View,
    @JvmField val seedMessage: TextView,
    @JvmField val seedOk: Button
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * bind expects both ids under root; the constructor's parameters are non-null, so a layout
         * lacking one fails here rather than later.
         */
        @JvmStatic
        fun bind(root: View): JetFundTransferView = JetFundTransferView(
            root,
            root.findViewById(R.id.tv_seed_message),
            root.findViewById(R.id.btn_seed_ok)
        )
    }
}
