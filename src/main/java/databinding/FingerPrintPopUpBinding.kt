/*
 * Inflates the fingerprint pop-up layout and resolves its image, message and Cancel button in one
 * step. There is no bind, so a binding exists only for a freshly inflated view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The fingerprint check's dialog: the sensor's picture, its message and Cancel. */
class FingerPrintPopUpBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * requireViewById throws IllegalArgumentException when no view has the id, and it needs API
     * level 28 or newer.
     */
    val imgFingerprint: ImageView = rootView.requireViewById(R.id.img_fingerprint)
    val txtMessage: TextView = rootView.requireViewById(R.id.txt_message)
    val btnCancel: Button = rootView.requireViewById(R.id.btn_cancel)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * A null parent means the root is not attached and its XML layout params are ignored.
         */
        fun inflate(inflater: LayoutInflater) = FingerPrintPopUpBinding(inflater.inflate(R.layout.finger_print_pop_up, null, false))
    }
}
