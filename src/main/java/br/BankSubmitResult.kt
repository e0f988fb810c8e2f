package br

/** The bank's answer to a typed account: whether a proof copy must still be uploaded. */
class BankSubmitResult(val proofRequired: Boolean)
