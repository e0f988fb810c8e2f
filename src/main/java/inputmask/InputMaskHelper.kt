/*
 * Watches a date field and appends a slash when the text reaches two or five characters while the
 * user types forward. Watchers are kept in a shared weak map keyed by field, so attach first
 * removes any earlier watcher on the same field and detach can find it again.
 */
package inputmask

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.util.WeakHashMap

/** The dd/mm/yyyy mask of a date-of-birth field: while digits are typed forward, "/" follows the day and the month. */
class InputMaskHelper(private val dobEditText: EditText) {

    fun attach() {
        detach()
        val watcher = object : TextWatcher {
            private var typing = false
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Deletions leave typing false, so backspacing over a slash does not add it back.
                typing = count > before
            }
            override fun afterTextChanged(editable: Editable) {
                if (typing && (editable.length == 2 || editable.length == 5) && editable.last().isDigit()) editable.append("/")
            }
        }
        watchers[dobEditText] = watcher
        dobEditText.addTextChangedListener(watcher)
    }

    fun detach() {
        watchers.remove(dobEditText)?.let(dobEditText::removeTextChangedListener)
    }

    private companion object {
        val watchers = WeakHashMap<EditText, TextWatcher>()
    }
}
