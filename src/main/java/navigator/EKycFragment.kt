package navigator

/** A page of the account-opening fund transfer host. */
interface EKycFragment
