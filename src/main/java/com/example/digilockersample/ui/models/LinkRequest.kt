/*
 * Request body carrying the request id, a 14-digit timestamp and the redirect URL.
 */
package com.example.digilockersample.ui.models

import androidx.annotation.Keep

@Keep
data class LinkRequest(
    val request_id :String,
    val ts : String,
    val redirect_url : String
)
