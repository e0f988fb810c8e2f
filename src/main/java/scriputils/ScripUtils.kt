package scriputils

import com.calrirex.mobile.data.scrip.Scrip

/** The scrip's code on its exchange. */
fun Scrip.scripcd(): Int = code
