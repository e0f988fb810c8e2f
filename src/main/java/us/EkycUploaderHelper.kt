package us

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import io.reactivex.subjects.PublishSubject
import ts.UploadUiEvent

/** Picks a bank proof copy through the system's content picker and reports it (and its removal) on [events]. */
class EkycUploaderHelper(private val fragment: Fragment, private val events: PublishSubject<UploadUiEvent>) {

    private var imageUri: String? = null

    /** Opens the picker; [slot] titles it. */
    fun startGallery(slot: String) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        fragment.startActivityForResult(Intent.createChooser(intent, slot), REQUEST_PICK)
    }

    fun hasImage() = imageUri != null

    fun reset() {
        imageUri = null
        events.onNext(UploadUiEvent.DeleteRequested)
    }

    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK) return
        val uri = data?.data?.toString() ?: return
        imageUri = uri
        events.onNext(UploadUiEvent.RetryRequested(uri))
    }

    companion object {
        const val REQUEST_PICK = 4102
    }
}
