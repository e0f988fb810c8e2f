package fileupload

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast
import com.calrirex.ekycexpress.R
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import en.OtherDetailsAction
import io.reactivex.subjects.PublishSubject

/**
 * Picks a document image for a section through the system's content picker, keeping one pick per
 * document type; a pick is told on [subject] as uploaded, with its document type.
 */
class FileUploadHelper(private val fragment: Fragment, private val subject: PublishSubject<OtherDetailsAction>) {

    private val picks = mutableMapOf<String, String>()
    private var pendingType = ""

    /** The permissions a pick needs. */
    fun permissions(): Array<String> = arrayOf(Manifest.permission.CAMERA)

    fun hasPermissions(vararg permissions: String): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(fragment.requireContext(), it) == PackageManager.PERMISSION_GRANTED }

    /** Opens the picker for a [docType] image. */
    fun openDocument(docType: String) {
        pendingType = docType
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        fragment.startActivityForResult(Intent.createChooser(intent, docType), REQUEST_PICK)
    }

    fun removeDocument(docType: String) {
        picks.remove(docType)
    }

    /** Tells the lead that picking a [docType] image needs the permissions it was refused. */
    fun showPermissionDenied(docType: String) {
        val context = fragment.requireContext()
        Toast.makeText(context, context.getString(R.string.ekyc_jet_permission_denied, docType), Toast.LENGTH_SHORT).show()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK) return
        val uri = data?.data?.toString() ?: return
        picks[pendingType] = uri
        subject.onNext(OtherDetailsAction.Uploaded(uri, pendingType))
    }

    companion object {
        const val REQUEST_PICK = 4102
    }
}
