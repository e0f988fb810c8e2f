package utils

import android.content.Context
import android.os.Build
import android.widget.ImageView
import java.util.UUID

/** This device's id for pay-in calls, made from its maker, model and build. */
fun deviceIdentifier(): String =
    UUID.nameUUIDFromBytes("${Build.MANUFACTURER}|${Build.MODEL}|${Build.FINGERPRINT}".toByteArray()).toString()

/** Loads the image at [url] into [imageView]. */
fun Context.loadUrl(url: String, imageView: ImageView) = ImageLoader.load(this, url, imageView)
