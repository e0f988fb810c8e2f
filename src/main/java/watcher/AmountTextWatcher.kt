/*
 * Runs the amount field's text through AmountFormatter after each edit and writes the result back,
 * with the cursor at the end. Call attach once to start it.
 */
package watcher

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import uiutils.AmountFormatter

/** Keeps an amount field written with thousands separators as the lead types. */
class AmountTextWatcher(private val field: EditText) : TextWatcher {

    fun attach() = field.addTextChangedListener(this)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val formatted = AmountFormatter.format(s?.toString().orEmpty())
        if (formatted == s?.toString()) return
        // The watcher is detached during setText so that write doesn't call afterTextChanged
        // again. The early return above stops the loop once the text is already formatted.
        field.removeTextChangedListener(this)
        field.setText(formatted)
        field.setSelection(formatted.length)
        field.addTextChangedListener(this)
    }
}
