/*
 * Link service reply; resultId and result.link drive the WebView flow.
 */
package com.example.digilockersample.ui.models

import androidx.annotation.Keep

@Keep
data class LinkResponse(
    val message: String,
    val result: Result,
    val resultId: String,
    val status: Boolean
)
