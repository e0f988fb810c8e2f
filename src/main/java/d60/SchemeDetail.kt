/*
 * Picks the resources for the trade parameters dialog by dark or light mode. The dark look
 * supplies its own colours, backgrounds and quantity icons. The light look leaves most of them
 * null.
 */
package d60

import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.orderresult.TradeEditParametersDialog.TradeEditParametersDialogTheme

/** The trade parameters dialog's look, light or dark. */
object SchemeDetail {

    fun getTheme(dark: Boolean): TradeEditParametersDialogTheme = if (dark) {
        // closeIcon and cancelTextColor take pairs of resource ids; on this look both halves of
        // each pair are set.
        TradeEditParametersDialogTheme(
            rootBgColor = R.color.colorDarkModeGreyDenseFour,
            headerTextColor = R.color.insta_white_three,
            closeIcon = R.drawable.insta_ic_close to R.color.insta_white_three,
            cancelTextColor = R.color.colorDarkModeGreyDenseFour to R.color.insta_white_three,
            editValueBackgroundRes = R.drawable.bg_edit_text_rounded_dark,
            imgRemoveQtyDrawable = R.drawable.insta_ic_minus,
            imgAddQtyDrawable = R.drawable.insta_ic_plus,
            imgAddQtyTint = R.color.white_three
        )
    } else {
        // On the light look, the close icon's second half, the cancel colour, both quantity
        // drawables and the tint are all null.
        TradeEditParametersDialogTheme(
            rootBgColor = R.color.insta_white_three,
            headerTextColor = R.color.insta_onyx_black,
            closeIcon = R.drawable.insta_ic_close to null,
            cancelTextColor = null,
            editValueBackgroundRes = R.drawable.bg_edit_text_rounded,
            imgRemoveQtyDrawable = null,
            imgAddQtyDrawable = null,
            imgAddQtyTint = null
        )
    }

    /** The colour of typed numbers on the dark look; null keeps the layout's on the light one. */
    fun getEditTextColor(dark: Boolean): Int? = if (dark) R.color.insta_white_three else null
}
