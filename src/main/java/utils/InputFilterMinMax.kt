package utils

import android.text.InputFilter
import android.text.Spanned

/** Lets a number field hold only whole numbers from [min] to [max]: an edit that would leave another value is refused. */
class InputFilterMinMax(min: String, max: String) : InputFilter {
    private val range = min.toInt()..max.toInt()

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        return if (result.isEmpty() || result.toIntOrNull() in range) null else ""
    }
}
