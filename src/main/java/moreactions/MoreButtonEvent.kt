package moreactions

import androidx.annotation.StringRes
import com.calrirex.mobile.R
import fund.TransactionType

/** An action the holdings pages' actions sheet offers on a fund held: its title and the transaction page it opens. */
enum class MoreButtonEvent(@StringRes val title: Int, val txnType: TransactionType) {
    InvestMore(R.string.pf_action_invest_more, TransactionType.LUMPSUM),
    StartSip(R.string.pf_action_start_sip, TransactionType.SIP),
    Redeem(R.string.pf_action_redeem, TransactionType.REDEEM),
    Switch(R.string.pf_action_switch, TransactionType.SWITCH),
    Stp(R.string.pf_action_stp, TransactionType.STP),
    Swp(R.string.pf_action_swp, TransactionType.SWP);

    /** The page of the transaction: its page id is the transaction's name. */
    val pageId: String get() = txnType.name.lowercase()
}
