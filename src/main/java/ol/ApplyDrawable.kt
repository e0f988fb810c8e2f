package ol

import android.content.Context
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** Shows drawable [res] at the end of [view] (the older steps' delete mark on a picked row). */
fun applyDrawable(context: Context, @DrawableRes res: Int, view: TextView) {
    view.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, res), null)
}
