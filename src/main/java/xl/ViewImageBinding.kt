/*
 * Holds the image viewer's progress indicator, typed only as View, and its close icon and image,
 * all found by id once under the inflated root in bind. getRoot returns that same root.
 */
package xl

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout fragment_view_image_new that the code reads, found by id. */
class ViewImageBinding(
    private val rootView: View,
    @JvmField val progressBar: View,
    @JvmField val ivClose: ImageView,
    @JvmField val ivImage: ImageView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): ViewImageBinding = ViewImageBinding(
            root,
            root.findViewById(R.id.progress_bar),
            root.findViewById(R.id.iv_close),
            root.findViewById(R.id.iv_image)
        )
    }
}
