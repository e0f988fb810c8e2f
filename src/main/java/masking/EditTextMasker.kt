package masking

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.util.WeakHashMap

/**
 * Writes the slashes of a dd/MM/yyyy date into [editText] as its digits are typed. The watcher is
 * kept per field, so [detach] from another masker on the same field removes it.
 */
class EditTextMasker(private val editText: EditText) {

    fun attach() {
        if (watchers.containsKey(editText)) return
        val watcher = object : TextWatcher {
            private var editing = false
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (editing) return
                val masked = mask(s.toString(), deleting = lastLength > s.length)
                lastLength = masked.length
                if (masked == s.toString()) return
                editing = true
                s.replace(0, s.length, masked)
                editing = false
            }
            private var lastLength = 0
        }
        watchers[editText] = watcher
        editText.addTextChangedListener(watcher)
    }

    fun detach() {
        watchers.remove(editText)?.let(editText::removeTextChangedListener)
    }

    companion object {
        private val watchers = WeakHashMap<EditText, TextWatcher>()

        /** "0503199" gives "05/03/199"; a slash is added after a full day or month unless the user is deleting. */
        fun mask(text: String, deleting: Boolean): String {
            val digits = text.filter(Char::isDigit).take(8)
            val out = StringBuilder()
            digits.forEachIndexed { i, c ->
                if (i == 2 || i == 4) out.append('/')
                out.append(c)
            }
            if (!deleting && (digits.length == 2 || digits.length == 4)) out.append('/')
            return out.toString()
        }
    }
}
