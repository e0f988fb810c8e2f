/*
 * Binds the fingerprint or date-of-birth check dialog: client code, fingerprint image and message,
 * an "or" text, the date-of-birth block with its input and error text, a progress bar, and the
 * cancel and verify buttons. The fields are JvmField, so Java code reads them as plain fields
 * rather than through getters.
 */
package fu

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.login_ui.R

/**
 * The views of layout fingerprint_dob_dialog that the code reads, bound by id like a generated view
 * binding.
 */
class JetFundTransferView private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvClientCode: TextView,
    @JvmField val ivFingerprint: ImageView,
    @JvmField val tvFingerprintMessage: TextView,
    @JvmField val tvOr: TextView,
    @JvmField val llDob: LinearLayout,
    @JvmField val etDob: EditText,
    @JvmField val tvError: TextView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val btnCancel: Button,
    @JvmField val btnVerify: Button
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The root must be a LinearLayout; each view is looked up once here, so views swapped into
         * the dialog later are not picked up by this binding.
         */
        @JvmStatic
        fun bind(view: View) = JetFundTransferView(
            view as LinearLayout,
            view.findViewById(R.id.tvClientCode),
            view.findViewById(R.id.ivFingerprint),
            view.findViewById(R.id.tvFingerprintMessage),
            view.findViewById(R.id.tvOr),
            view.findViewById(R.id.llDob),
            view.findViewById(R.id.etDob),
            view.findViewById(R.id.tvError),
            view.findViewById(R.id.progressBar),
            view.findViewById(R.id.btnCancel),
            view.findViewById(R.id.btnVerify)
        )
    }
}
