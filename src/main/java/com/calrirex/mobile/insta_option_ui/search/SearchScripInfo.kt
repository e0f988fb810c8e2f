/*
 * Parcelable pairing of a Scrip2 value with an integer id, with Scrip2 written through
 * ParcelableSerializer via TypeParceler.
 */
package com.calrirex.mobile.insta_option_ui.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import parceler.ParcelableSerializer
import scrip.Scrip2 as Scrip

@Parcelize
@TypeParceler<Scrip, ParcelableSerializer>()
data class SearchScripInfo(val scripInfo: Scrip, val scripId: Int) : Parcelable
