/*
 * Presents a full-screen dialog where the user draws a signature on a SignatureView. Pressing OK
 * saves the drawn bitmap to MediaStore; if a URI comes back, it emits an UploadRequest with that
 * URI on resultObserver and then dismisses. Cancel dismisses without emitting anything.
 * SignatureView callbacks switch the OK and Clear buttons on when a stroke begins or ends and off
 * when the pad is cleared. Views are looked up through findCachedView, which remembers each
 * findViewById result by id until the view is destroyed.
 */
package com.calrirex.jetapp.signature.captureSign

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import com.calrirex.ekycexpress.R
import en.OtherDetailsAction
import logging.Logger
import io.reactivex.subjects.PublishSubject
import java.io.ByteArrayOutputStream

class SignatureDialogFragment : DialogFragment(), SignatureView.OnSignedListener {

    companion object

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * If no caller sets this, OK still saves the image but nothing is emitted.
     */
    var resultObserver: PublishSubject<OtherDetailsAction>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCancelable = false
        return inflater.inflate(R.layout.view_signature, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findCachedView(R.id.buttonCancel) as AppCompatButton).setOnClickListener{
            dismiss()
        }
        (findCachedView(R.id.buttonClear) as AppCompatButton).setOnClickListener{
            (findCachedView(R.id.signatureView) as SignatureView).clear()
        }
        (findCachedView(R.id.buttonOk) as AppCompatButton).setOnClickListener{
            val context = requireContext()
            val savedBitmapUri = getImageUriFromBitmap(context, (findCachedView(R.id.signatureView) as SignatureView).getSignatureBitmap());

            // Uri.EMPTY marks a failed save, so in that case the dialog closes without emitting
            // anything.
            if (savedBitmapUri != Uri.EMPTY) {
                // The saved image's URI string is sent together with two fixed string arguments.
                resultObserver?.onNext(OtherDetailsAction.UploadRequest(savedBitmapUri.toString(),"Signature","1"))
            }

            dismiss()
        }
        (findCachedView(R.id.signatureView) as SignatureView).setOnSignedListener(this)

        dialog?.let {
            it.setCanceledOnTouchOutside(true)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
    fun getImageUriFromBitmap(context: Context, bitmap: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

        val path = try {
            // Each insert is titled "Title_" plus the current time in milliseconds, so two saves
            // get different titles. insertImage returns the new entry's URI string, or null if it
            // fails.
            MediaStore.Images.Media.insertImage(
                context.contentResolver,
                bitmap,
                "Title_" + System.currentTimeMillis(),
                null
            )
        }catch (e: Exception) {
            // Exceptions are logged and then treated like a null result, so the caller only ever
            // sees a valid URI or Uri.EMPTY.
            Logger.log("Signature Exception : $e")
            null
        }
        return path?.let { Uri.parse(it) } ?: Uri.EMPTY
    }
    override fun onStart() {
        super.onStart()
        // Stretched in onStart, once the dialog window exists; no background is set here, so it
        // relies on onViewCreated.
        val window: Window? = dialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared after destruction so that a recreated view never gets views from
        // the old hierarchy.
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view if one exists; otherwise it searches the fragment's current view. A
     * null result, because the view is not created or the id is absent, is not cached, so later
     * calls try again.
     */
    fun findCachedView(@IdRes id: Int): View? {
        return viewCache[id] ?: run {
            val foundView = view?.findViewById<View>(id)
            foundView?.also { viewCache[id] = it }
        }
    }

    override fun onSigned() {
        (findCachedView(R.id.buttonOk) as AppCompatButton).isEnabled = true
        (findCachedView(R.id.buttonClear) as AppCompatButton).isEnabled = true
    }

    /**
     * A stroke starting enables both buttons, the same as a finished stroke.
     */
    override fun onSignatureStarted() {
        (findCachedView(R.id.buttonOk) as AppCompatButton).isEnabled = true
        (findCachedView(R.id.buttonClear) as AppCompatButton).isEnabled = true
    }

    /**
     * Disabling both buttons here keeps OK from submitting an empty pad until a new stroke
     * re-enables it.
     */
    override fun onSignatureCleared() {
        (findCachedView(R.id.buttonClear) as AppCompatButton).isEnabled = false
        (findCachedView(R.id.buttonOk) as AppCompatButton).isEnabled = false
    }
}
