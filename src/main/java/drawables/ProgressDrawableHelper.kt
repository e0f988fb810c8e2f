package drawables

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.calrirex.ekycexpress.coreui.R

/** The rounded drawable of the account-opening step bar. */
object ProgressDrawableHelper {

    fun create(context: Context): Drawable =
        requireNotNull(ContextCompat.getDrawable(context, R.drawable.rounded_progress_bar_horizontal)).mutate()
}
