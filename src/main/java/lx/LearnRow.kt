package lx

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.R

/** Fills a learning list's row: a title and a line under it. */
fun View.showLearnRow(title: String, subtitle: String) {
    findViewById<TextView>(R.id.learn_row_title).text = title
    findViewById<TextView>(R.id.learn_row_subtitle).text = subtitle
}
