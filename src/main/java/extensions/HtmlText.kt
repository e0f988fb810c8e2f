package extensions

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** The string's HTML markup as styled text. */
fun String.toHtmlText(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
