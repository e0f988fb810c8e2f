package items

/** A strategy's most it can make and lose at expiry; null is unlimited. */
class ProfitAndLoss(var maxProfit: Double?, var maxLoss: Double?)
