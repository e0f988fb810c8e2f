/*
 * Packs a source uri and crop settings into an intent for CropImageActivity, and unpacks the
 * CropResult it returns. The activity reads each extra back under the same key. The request and
 * result codes are the values a caller's onActivityResult compares against.
 */
package `in`.torvenor.sdk.kyc.cropper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/** Starts the crop screen for a captured image and reads its result. */
object CropImage {
    /**
     * 203 identifies this request. 204 marks a failed crop and 205 a cancelled capture flow,
     * alongside the usual RESULT_OK and RESULT_CANCELED.
     */
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203
    const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204
    const val CROP_IMAGE_ACTIVITY_RESULT_CANCEL_FLOW_CODE = 205

    internal const val EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE"
    internal const val EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X"
    internal const val EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y"
    internal const val EXTRA_FIXED = "CROP_IMAGE_EXTRA_FIXED"
    internal const val EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES"
    internal const val EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT"

    @JvmStatic
    fun activity(uri: Uri?): ActivityBuilder = ActivityBuilder(uri)

    /**
     * Null data, as when the screen is closed with back, gives null. Otherwise the result is read
     * from EXTRA_RESULT.
     */
    @JvmStatic
    fun getActivityResult(data: Intent?): CropImageView.CropResult? = data?.getParcelableExtra(EXTRA_RESULT)

    class ActivityBuilder internal constructor(private val source: Uri?) {
        // The defaults give a free 1:1 frame with guidelines. A ratio set here only shapes the
        // frame when setFixAspectRatio(true) is also called.
        private var aspectX = 1f
        private var aspectY = 1f
        private var fixed = false
        private var guidelines = CropImageView.Guidelines.ON

        fun setAspectRatio(aspectX: Float, aspectY: Float) = apply {
            this.aspectX = aspectX
            this.aspectY = aspectY
        }

        fun setFixAspectRatio(fixed: Boolean) = apply { this.fixed = fixed }

        fun setGuidelines(guidelines: CropImageView.Guidelines) = apply { this.guidelines = guidelines }

        /** Opens the crop screen; its result comes to the fragment's onActivityResult with request code 203. */
        fun start(activity: Activity, fragment: Fragment) {
            // Guidelines travel by enum name, and the activity rebuilds them with valueOf, so both
            // sides must use the same constant names.
            val intent = Intent(activity, CropImageActivity::class.java)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_ASPECT_X, aspectX)
                .putExtra(EXTRA_ASPECT_Y, aspectY)
                .putExtra(EXTRA_FIXED, fixed)
                .putExtra(EXTRA_GUIDELINES, guidelines.name)
            // The activity argument only serves as the intent's context. Starting from the
            // fragment sends the result to that fragment.
            fragment.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }
}
