package portfolio

import com.calrirex.mobile.R

/** The string resource that names a kind of alternate asset; kinds without one are "Others". */
fun String.translate(): Int = when (lowercase()) {
    "all" -> R.string.pf_asset_all
    "bonds" -> R.string.pf_asset_bonds
    "aif" -> R.string.pf_asset_aif
    else -> R.string.pf_asset_others
}
