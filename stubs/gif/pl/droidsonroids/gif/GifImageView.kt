// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif), whose native decoder
// cannot load under Robolectric: a plain ImageView.
package pl.droidsonroids.gif

import android.content.Context
import android.widget.ImageView

class GifImageView(context: Context) : ImageView(context)
