/*
 * Parcelable holder that carries one MFScheme, which is written and read through SchemeParceler.
 */
package com.calrirex.mobile.mutualfund.quote

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import m90.SchemeParceler
import scheme.MFScheme

@Parcelize
@TypeParceler<MFScheme, SchemeParceler>()
data class MFQuoteDetailPageData(val scheme: MFScheme) : Parcelable
