package styles

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

/** The look a switch's checked button takes. */
object RadioStyles {

    /**
     * [style] is a text appearance, or a colour resource for the button's text (as the leg view
     * passes); -1 (none set yet) leaves the button as it is.
     */
    fun applyStyle(button: TextView, style: Int) {
        if (style == -1) return
        if (button.resources.getResourceTypeName(style) == "color") {
            button.setTextColor(ContextCompat.getColor(button.context, style))
        } else {
            TextViewCompat.setTextAppearance(button, style)
        }
    }
}
