package ef0

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat

/** Shows a score row's grade in its colour. */
fun setSubTitle(view: TextView, context: Context, subTitle: String, subTitleStyle: Int) {
    view.text = subTitle
    view.setTextColor(ContextCompat.getColor(context, subTitleStyle))
}
