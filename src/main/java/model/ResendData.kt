package model

/** When an OTP may be asked again: after [seconds], with [attempts] left. */
class ResendData(val attempts: Int, val seconds: Int)
