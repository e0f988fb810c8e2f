package xl

import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout fragment_ekyc_upload_documents that the documents step reads, found by id. */
class FragmentEkycUploadDocumentsBinding(private val rootView: View) : ViewBinding {
    @JvmField val btnProceed: Button = rootView.findViewById(R.id.btn_proceed)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentEkycUploadDocumentsBinding = FragmentEkycUploadDocumentsBinding(view)
    }
}
