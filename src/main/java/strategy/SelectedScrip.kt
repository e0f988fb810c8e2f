package strategy

import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.CsIndexOnlyView

/** The index the strategy screen was opened on. */
data class SelectedScrip(val index: CsIndexOnlyView.IndexSymbol)
