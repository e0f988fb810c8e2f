package fundtransfer

import javax.inject.Inject

/** The fund transfer's hook for the order execution dialog, which holds it and calls none of it yet. */
class JetFundTransferView @Inject constructor()
