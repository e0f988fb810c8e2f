package items

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.R

/** Fills a strategy page row (insta_item_row): a title, a detail line shown only when there is one, and a value. */
internal fun bindRow(view: View, title: CharSequence, detail: CharSequence?, value: CharSequence) {
    view.findViewById<TextView>(R.id.insta_row_title).text = title
    view.findViewById<TextView>(R.id.insta_row_detail).apply {
        text = detail
        visibility = if (detail.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
    view.findViewById<TextView>(R.id.insta_row_value).text = value
}
