/*
 * Draws one box of an OTP entry: a centered TextView that fills the frame, plus an optional bar at
 * the bottom, styled from OtpTextView attributes. Every constructor calls initAttributes. It reads
 * colors, backgrounds, sizes, the typeface path and the masking flag, recycles the typed array,
 * and then builds the children. The per-state colors and backgrounds are stored once in fields.
 * setViewState later picks a pair of them by integer state, and setText either shows the value or,
 * when masking, swaps backgrounds instead.
 */
package com.calrirex.ekycexpress.jetlogin.helper.otptextview

import androidx.core.content.res.ResourcesCompat
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.calrirex.ekycexpress.login.R
import dm.DpConverter

class ItemView : FrameLayout {
    companion object {
    }

    /**
     * Both views stay null until initAttributes runs. barView stays null when the bar is disabled,
     * and the barView?. calls then skip the bar updates.
     */
    private var textView: TextView? = null
    private var barView: View? = null
    private var activeColor = 0
    private var inactiveColor = 0
    private var errorColor = 0
    private var successColor = 0
    private var activeBackground = 0
    private var inactiveBackground = 0
    private var successBackground = 0
    private var errorBackground = 0
    /**
     * This drawable becomes the text view's background for each filled box while hideOtp is true.
     * It defaults to R.drawable.ic_otp_rectangle.
     */
    private var hideOtpDrawable : Int=0
    private var emptyBackground : Int=0
    private var hideOtp = false
    constructor(context: Context) : super(context) {
        initAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
        : super(context, attrs, defStyleAttr) {
        initAttributes(attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun initAttributes(attrs: AttributeSet?) {
        // These defaults are in pixels and apply only when bar_height or otp_text_size is not set.
        var defaultBarHeight = DpConverter.dpToPx(context, 2f)
        var defaultTextSize = DpConverter.dpToPx(context, 24f)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.OtpTextView)

        // Text styles
        val textColor = typedArray.getColor(R.styleable.OtpTextView_android_textColor, ResourcesCompat.getColor(resources, R.color.ekyc_black, null))

        // Bar styles
        val isBarEnabled = typedArray.getBoolean(R.styleable.OtpTextView_bar_enabled, false)
        // getDimension returns pixels, so later layout code uses this value directly with toInt().
        defaultBarHeight = typedArray.getDimension(R.styleable.OtpTextView_bar_height, defaultBarHeight)
        var barMargin = typedArray.getDimension(R.styleable.OtpTextView_bar_margin,
            DpConverter.toPixels(context, 0)
        )
        // The 2f fallbacks are raw pixels and are not converted from dp. A box with no margin
        // attributes gets 2px on each side of the bar.
        var barMarginBottom = typedArray.getDimension(R.styleable.OtpTextView_bar_margin_bottom, 2f)
        var barMarginRight = typedArray.getDimension(R.styleable.OtpTextView_bar_margin_right, 2f)
        var barMarginLeft = typedArray.getDimension(R.styleable.OtpTextView_bar_margin_left, 2f)
        var barMarginTop = typedArray.getDimension(R.styleable.OtpTextView_bar_margin_top, 2f)

        //Drawable
        hideOtp = typedArray.getBoolean(R.styleable.OtpTextView_hide_otp,false)
        // A resource id, not a color. setText applies it with setBackgroundResource.
        hideOtpDrawable = typedArray.getResourceId(R.styleable.OtpTextView_hide_otp_drawable,R.drawable.ic_otp_rectangle)
        emptyBackground = ResourcesCompat.getColor(resources, R.color.transparent, null)
        val textSize = typedArray.getDimension(R.styleable.OtpTextView_otp_text_size, defaultTextSize)
        val textTypeface = typedArray.getString(R.styleable.OtpTextView_text_typeface)

        // Otp box bg color active inactive and error button
        val otpBoxBackgroundColors = typedArray.getResourceId(
            R.styleable.OtpTextView_otp_box_background,
            ResourcesCompat.getColor(resources, R.color.transparent, null)
        )
        // Each state background falls back to the shared otp_box_background when its own attribute
        // is missing. With only otp_box_background set, all four states look the same.
        activeBackground = typedArray.getResourceId(
            R.styleable.OtpTextView_otp_box_background_active,
            otpBoxBackgroundColors
        )
        inactiveBackground = typedArray.getResourceId(
            R.styleable.OtpTextView_otp_box_background_inactive,otpBoxBackgroundColors
        )
        successBackground = typedArray.getResourceId(
            R.styleable.OtpTextView_otp_box_background_success,otpBoxBackgroundColors
        )
        errorBackground = typedArray.getResourceId(
            R.styleable.OtpTextView_otp_box_background_error, otpBoxBackgroundColors
        )

        // Otp box bar Color
        activeColor = typedArray.getColor(
            R.styleable.OtpTextView_bar_active_color, ResourcesCompat.getColor(resources, R.color.ekyc_black, null)
        )
        // By default the active and success bars are black, the inactive bar is grey and the error
        // bar is light red.
        inactiveColor = typedArray.getColor(
            R.styleable.OtpTextView_bar_inactive_color,  ResourcesCompat.getColor(resources, R.color.ekyc_grey, null)
        )
        errorColor = typedArray.getColor(
            R.styleable.OtpTextView_bar_error_color, ResourcesCompat.getColor(resources, R.color.ekyc_light_red, null)
        )
        successColor = typedArray.getColor(
            R.styleable.OtpTextView_bar_success_color, ResourcesCompat.getColor(resources, R.color.ekyc_black, null)
        )

        // The array is recycled after the last attribute read, so any new lookups must come before
        // this line.
        typedArray.recycle()

        // Set background by unfocused color
        this.setBackgroundResource(otpBoxBackgroundColors)

        // Text Views Layout
        val textViewLayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        )
        textViewLayoutParams.gravity = Gravity.CENTER

        // Text View
        textView = TextView(context)
        textView!!.gravity = Gravity.CENTER
        textView!!.isCursorVisible = true

        textView!!.isSelected = true
        textView!!.forceLayout()
        textView!!.moveCursorToVisibleOffset()
        // The typeface string is a path inside the app assets. If loading fails, the stack trace
        // is printed and the default typeface stays.
        if (textTypeface != null) {
            try {
                val typeface = Typeface.createFromAsset(context.assets, textTypeface)
                textView!!.typeface = typeface
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        textView!!.setTextColor(textColor)
        // textSize is already in pixels from getDimension, so COMPLEX_UNIT_PX stops it from being
        // scaled a second time.
        textView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        addView(textView, textViewLayoutParams)

        if (isBarEnabled) {
            // Bar Layout
            val barViewLayoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                defaultBarHeight.toInt()
            )
            barViewLayoutParams.gravity = Gravity.BOTTOM

            // Calculate margins
            if (barMargin != 0f) {
                // A non-zero bar_margin overrides all four side margins through this assignment
                // chain. For example, bar_margin 4px gives 4px on every side, whatever the
                // per-side attributes say.
                barMarginBottom = barMargin
                barMarginTop = barMarginBottom
                barMarginRight = barMarginTop
                barMarginLeft = barMarginRight
            }

            // Set margins in layout params
            barViewLayoutParams.leftMargin = barMarginLeft.toInt()
            barViewLayoutParams.rightMargin = barMarginRight.toInt()
            barViewLayoutParams.bottomMargin = barMarginBottom.toInt()
            barViewLayoutParams.topMargin = barMarginTop.toInt()

            // Bar View
            barView = View(context)
            // The bar is added after the text view, so it is drawn above it along the bottom edge.
            addView(barView, barViewLayoutParams)
        }
    }

    fun setText(value: String) {
        // While masking, the text is always blank. An empty value shows the transparent
        // background, and any other value shows hideOtpDrawable.
        if (!hideOtp) {
            textView?.text = value
        }
        else{
            textView?.text = ""
            if (value==""){
                textView?.setBackgroundResource(emptyBackground)
            }
            else{
                textView?.setBackgroundResource(hideOtpDrawable)
            }
        }
    }

    fun setViewState(viewState: Int) {
        // Values other than 0, 1, 2 and -1 match no branch and leave the view unchanged.
        when (viewState) {
            0 -> {
                barView?.setBackgroundColor(inactiveColor)
                this.setBackgroundResource(inactiveBackground)
            }
            1 -> {
                barView?.setBackgroundColor(activeColor)
                this.setBackgroundResource(activeBackground)
            }
            2 -> {
                barView?.setBackgroundColor(successColor)
                this.setBackgroundResource(successBackground)
            }
            -1 -> {
                barView?.setBackgroundColor(errorColor)
                this.setBackgroundResource(errorBackground)
            }
        }
    }
}
