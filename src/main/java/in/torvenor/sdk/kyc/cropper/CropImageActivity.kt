/*
 * Applies the crop settings packed by CropImage to a CropImageView, decodes the source image into
 * it and waits for the crop or cancel button. Every outcome this screen sets itself goes through
 * finishWith. finishWith stores a CropResult, or null on cancel, under EXTRA_RESULT, where
 * CropImage.getActivityResult reads it.
 */
package `in`.torvenor.sdk.kyc.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import `in`.torvenor.sdk.kyc.R
import java.io.File
import java.io.FileOutputStream

/**
 * The crop screen: crop writes the framed part as a JPEG and returns its uri (RESULT_OK), cancel
 * ends the capture flow (205), back returns to the camera (RESULT_CANCELED). An image that cannot
 * be read or written returns its error (204).
 */
class CropImageActivity : AppCompatActivity() {

    private lateinit var cropView: CropImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.torvenor_crop_image_activity)
        cropView = findViewById(R.id.crop_image_view)
        cropView.aspectX = intent.getFloatExtra(CropImage.EXTRA_ASPECT_X, 1f)
        cropView.aspectY = intent.getFloatExtra(CropImage.EXTRA_ASPECT_Y, 1f)
        cropView.fixAspectRatio = intent.getBooleanExtra(CropImage.EXTRA_FIXED, false)
        // A missing guidelines extra falls back to ON. A name that is not a constant makes valueOf
        // throw.
        cropView.guidelines = CropImageView.Guidelines.valueOf(intent.getStringExtra(CropImage.EXTRA_GUIDELINES) ?: "ON")
        val source = intent.getParcelableExtra<Uri>(CropImage.EXTRA_SOURCE)
        // A null uri, a stream that cannot be opened or undecodable data all leave image null,
        // which ends the screen with 204.
        val image = source?.let { uri -> contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }
        if (image == null) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, CropImageView.CropResult(null, IllegalArgumentException("Cannot read image $source")))
            return
        }
        // The ratio settings above do not redraw the view, so they are applied before the bitmap,
        // whose setter does redraw.
        cropView.bitmap = image
        findViewById<android.view.View>(R.id.crop_button).setOnClickListener { crop() }
        findViewById<android.view.View>(R.id.crop_cancel_button).setOnClickListener {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_CANCEL_FLOW_CODE, null)
        }
    }

    private fun crop() {
        try {
            // The cropped file goes into the app's cache directory under a unique name, so
            // repeated crops do not overwrite one another.
            val file = File.createTempFile("CROPPED_", ".jpg", cacheDir)
            // A null cropped image makes !! throw. That, like a failed file write, is caught and
            // returned as 204 with the exception.
            FileOutputStream(file).use { cropView.getCroppedImage()!!.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            finishWith(Activity.RESULT_OK, CropImageView.CropResult(Uri.fromFile(file), null))
        } catch (e: Exception) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, CropImageView.CropResult(null, e))
        }
    }

    private fun finishWith(resultCode: Int, result: CropImageView.CropResult?) {
        // setResult must come before finish for the caller to receive the code and data.
        setResult(resultCode, Intent().putExtra(CropImage.EXTRA_RESULT, result))
        finish()
    }
}
