package com.calrirex.mobile.settings

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import trading.OrderLifeType

/** Puts one button for each of [types] in [group], tagged with its type, and checks [selected]. */
fun setupOrderLife(group: RadioGroup, types: List<OrderLifeType>, selected: OrderLifeType) {
    group.removeAllViews()
    types.forEach { type ->
        val button = RadioButton(group.context).apply {
            id = View.generateViewId()
            text = type.name
            tag = type
        }
        group.addView(button)
        if (type == selected) group.check(button.id)
    }
}
