/*
 * Rewrites a date field after each edit from its first eight digits, with slashes added, and puts
 * the cursor at the end.
 */
package watcher

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Writes a date field as dd/MM/yyyy as the lead types its digits. */
class DateTextWatcher(private val field: EditText) : TextWatcher {

    fun attach() = field.addTextChangedListener(this)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Non-digits are dropped, so typed or pasted slashes are rebuilt, and digits past the
        // eighth are cut off.
        val digits = s?.toString().orEmpty().filter { it.isDigit() }.take(8)
        val formatted = buildString {
            digits.forEachIndexed { i, c ->
                if (i == 2 || i == 4) append('/')
                append(c)
            }
        }
        if (formatted == s?.toString()) return
        field.removeTextChangedListener(this)
        field.setText(formatted)
        field.setSelection(formatted.length)
        field.addTextChangedListener(this)
    }
}
