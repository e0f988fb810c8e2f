package utils

import android.content.Context
import android.widget.ImageView
import coil.api.load

/** Loads a logo from its address into an image view; a blank address leaves the view as it is. */
object ImageLoader {

    fun load(context: Context, url: String, imageView: ImageView) {
        if (url.isNotBlank()) imageView.load(url)
    }

    fun loadImage(context: Context, url: String, imageView: ImageView) = load(context, url, imageView)

    fun deviceId(): String = deviceIdentifier()
}
