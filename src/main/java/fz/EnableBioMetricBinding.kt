/*
 * Inflates the enable_bio_metric layout itself, unlike the bind-only bindings, and holds its two
 * image views for the caller to attach click handling to.
 */
package fz

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The fingerprint offer: its close button and the fingerprint header that starts the check. */
class EnableBioMetricBinding private constructor(private val rootView: View, val closeIV: ImageView, val imgHeader: ImageView) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): EnableBioMetricBinding {
            // With no parent and attachToRoot false, the inflated root is returned detached, and
            // the caller adds it wherever it belongs.
            val view = inflater.inflate(R.layout.enable_bio_metric, null, false)
            return EnableBioMetricBinding(view, view.requireViewById(R.id.close_iv), view.requireViewById(R.id.img_header))
        }
    }
}
