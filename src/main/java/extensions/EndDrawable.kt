package extensions

import android.graphics.drawable.Drawable
import android.widget.TextView

/** The drawable at the end of a text field. */
var TextView.endDrawable: Drawable?
    get() = compoundDrawablesRelative[2]
    set(value) {
        val drawables = compoundDrawablesRelative
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], value, drawables[3])
    }
