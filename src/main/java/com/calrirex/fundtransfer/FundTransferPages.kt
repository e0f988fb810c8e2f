package com.calrirex.fundtransfer

/** The page ids of the trading app's fund transfer pages in the page host. */
object FundTransferPages {
    const val FUND_TRANSFER = "FundTransfer"
    const val NEFT = "NeftImps"
    const val WEB = "FundTransferWeb"
    const val CHECKOUT = "RazorPayTrans"
    const val STATUS = "PaymentStatus"
}
