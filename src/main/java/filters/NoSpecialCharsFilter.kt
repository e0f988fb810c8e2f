package filters

import android.text.InputFilter
import android.text.Spanned

/** Keeps letters, digits and spaces, dropping any other character typed or pasted. */
class NoSpecialCharsFilter private constructor() : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filter { it.isLetterOrDigit() || it == ' ' }
        return if (kept.length == end - start) null else kept
    }

    companion object {
        fun create() = NoSpecialCharsFilter()
    }
}
