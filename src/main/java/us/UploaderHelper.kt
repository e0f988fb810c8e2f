package us

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import io.reactivex.subjects.PublishSubject
import ts.EkycJetUploadUiSubject

/**
 * Picks a document image for an upload sheet through the system's content picker and reports the
 * pick on [events]. The document type and file name are kept for the upload.
 */
class UploaderHelper(private val fragment: Fragment, private val events: PublishSubject<EkycJetUploadUiSubject>) {

    private var imageUri: String? = null
    private var fileName = ""
    private var documentType = ""

    fun startSelection() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        fragment.startActivityForResult(Intent.createChooser(intent, documentType), REQUEST_PICK)
    }

    fun hasImage() = imageUri != null

    fun setFileName(name: String) {
        fileName = name
        if (name.isEmpty()) clear()
    }

    fun setDocumentType(type: String) {
        documentType = type
        clear()
    }

    private fun clear() {
        imageUri = null
    }

    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK) return
        val uri = data?.data ?: return
        imageUri = uri.toString()
        fileName = uri.lastPathSegment.orEmpty()
        events.onNext(EkycJetUploadUiSubject.PhotoSelected(uri.toString(), fromCamera = false))
    }

    companion object {
        const val REQUEST_PICK = 4101
    }
}
