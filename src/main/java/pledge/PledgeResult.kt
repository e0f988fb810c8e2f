package pledge

/** How a pledge of shares for margin, opened from an order, ended; the pledge page reports it. */
sealed class PledgeResult
