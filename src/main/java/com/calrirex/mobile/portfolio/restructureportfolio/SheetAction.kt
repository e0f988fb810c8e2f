/*
 * Parcelable data for one sheet action row, holding an Int title and an Int icon.
 */
package com.calrirex.mobile.portfolio.restructureportfolio

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class SheetAction(
  val title: Int,
  val icon: Int
) : Parcelable
