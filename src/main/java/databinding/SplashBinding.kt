/*
 * Binds the splash root and its loading view and fails at once, with a named message, when either
 * one is absent.
 */
package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The splash screen's views. */
class SplashBinding private constructor(private val rootView: View, val loadingView: View) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View?): SplashBinding {
            val root = requireNotNull(view) { "Missing the splash screen's root view" }
            // requireNotNull throws IllegalArgumentException naming loading_view, so no null
            // reaches the non-null field.
            return SplashBinding(root, requireNotNull(root.findViewById(R.id.loading_view)) { "Missing view loading_view" })
        }
    }
}
