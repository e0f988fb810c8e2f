package viewutils

import android.view.View
import android.widget.RadioGroup

/** The tag of the group's checked button, or null when none is checked. */
fun RadioGroup.getCheckedTag(): Any? = findViewById<View>(checkedRadioButtonId)?.tag
