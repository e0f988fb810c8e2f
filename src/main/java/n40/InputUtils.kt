package n40

import android.graphics.Color
import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import android.widget.TextView

/** The leg card's input and ticker helpers. */
object InputUtils {

    private const val UP_COLOR = 0xFF2E7D32.toInt()
    private const val DOWN_COLOR = 0xFFC62828.toInt()

    /** Shows [text] in the gain colour when [direction] is above 0, the loss colour below 0, else grey. */
    fun setTickerText(view: TextView, text: String, direction: Int) {
        view.text = text
        view.setTextColor(if (direction > 0) UP_COLOR else if (direction < 0) DOWN_COLOR else Color.GRAY)
    }

    /** Lots are typed as whole numbers of at most two digits (1 to 99). */
    fun configureQtyInput(field: EditText) {
        field.inputType = InputType.TYPE_CLASS_NUMBER
        field.filters = arrayOf(InputFilter.LengthFilter(2))
    }
}
