package common

/** Which KYC service a session talks to. */
enum class DigioEnvironment { SANDBOX, PRODUCTION }
