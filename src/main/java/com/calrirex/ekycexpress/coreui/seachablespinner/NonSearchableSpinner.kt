/*
 * An AutoCompleteTextView used as a click-to-toggle dropdown. Each click opens or closes the list
 * and swaps the right-hand arrow icon. A local flag, not the popup itself, decides which way a
 * click goes, and setShow lets callers reset that flag.
 */
package com.calrirex.ekycexpress.coreui.seachablespinner

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.calrirex.ekycexpress.coreui.R

class NonSearchableSpinner : AppCompatAutoCompleteTextView, View.OnClickListener {


    private var dropDownShown = false


    /**
     * The non-null assertion throws NullPointerException if a null context is passed.
     */
    constructor(context: Context?) : super(context!!) {
        attachClickListener()

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        attachClickListener()

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle) {
        attachClickListener()
    }

    /**
     * Returning true means any text, even empty, meets the filtering threshold.
     */
    override fun enoughToFilter(): Boolean {
        return true
    }

    fun attachClickListener() {
        setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // If the list closed without a click here, the flag is stale. The next click then only
        // dismisses, and the list needs a second click to reopen unless setShow(false) was called.
        if (dropDownShown) {
            dismissDropDown()
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ekyc_ic_dropdown, 0)
            this.dropDownShown = false
        } else {
            showDropDown()
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ekyc_dropdown_up, 0)
            this.dropDownShown = true
        }
    }
    /**
     * Focus changes swap the arrow icon but leave dropDownShown untouched, so the icon and the
     * flag can disagree.
     */
    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (focused) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ekyc_dropdown_up, 0)
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ekyc_ic_dropdown, 0)
        }
    }

    fun setShow(isshow:Boolean){
        this.dropDownShown = isshow
    }
}
