package theme

import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.orderresult.OrderResultDialog.OrderResultDialogTheme

/** The order result dialog's colours: light cards keep the layout's own, dark ones get a dark card with white text and icon. */
fun orderResultDialogTheme(darkMode: Boolean) =
    if (darkMode) OrderResultDialogTheme(R.color.insta_result_dark_card, R.drawable.ic_close to R.color.insta_result_dark_text, R.color.insta_result_dark_text)
    else OrderResultDialogTheme(null, R.drawable.ic_close to null, null)
