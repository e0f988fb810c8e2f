package ticker

import androidx.annotation.DrawableRes

/**
 * Two drawable resources for a signed value: an up icon and a down icon.
 */
class ImagePair(@DrawableRes val positive: Int, @DrawableRes val negative: Int) {
    @DrawableRes
    fun resolve(isPositive: Boolean): Int = if (isPositive) positive else negative
}
