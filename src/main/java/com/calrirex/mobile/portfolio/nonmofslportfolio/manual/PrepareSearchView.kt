package com.calrirex.mobile.portfolio.nonmofslportfolio.manual

import android.widget.AutoCompleteTextView

/** Opens the field's suggestions once new ones have come, while the field is on screen and being typed in. */
fun prepareSearchView(view: AutoCompleteTextView) {
    view.post {
        if (view.isAttachedToWindow && view.hasFocus()) view.showDropDown()
    }
}
