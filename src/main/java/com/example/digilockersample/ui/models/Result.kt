/*
 * Holds the link URL that WebViewActivity loads into its WebView.
 */
package com.example.digilockersample.ui.models

import androidx.annotation.Keep

@Keep
data class Result(
    val link: String
)
