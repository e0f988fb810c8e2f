package textspans

import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView

/** Shows [text] with [word] (its last occurrence) drawn through [span], e.g. a blinking colour; the rest plain. */
fun TextView.highlightText(span: Any?, text: String, word: String) {
    val spannable = SpannableString(text)
    val start = text.lastIndexOf(word)
    if (span != null && word.isNotEmpty() && start >= 0) {
        spannable.setSpan(span, start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setText(spannable)
}
