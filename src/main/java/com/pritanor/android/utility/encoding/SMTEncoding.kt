/*
 * Form-encodes text, so spaces become "+": "a b" gives "a+b".
 */
package com.pritanor.android.utility.encoding

import java.net.URLEncoder

object SMTEncoding {

    /** [text] URL-encoded as UTF-8. */
    fun encodeStringToUTF8(text: String): String = URLEncoder.encode(text, "UTF-8")
}
