/*
 * Wraps the upload preview page's root together with its item list and submit button, both found
 * by id inside bind. The private constructor leaves bind as the only entry.
 */
package databinding

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_upload_preview.xml. */
class FragmentUploadPreviewBinding private constructor(
    private val rootView: View,
    val rvItems: RecyclerView,
    val btnSubmit: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentUploadPreviewBinding(view, view.findViewById(R.id.rvItems), view.findViewById(R.id.btnSubmit))
    }
}
