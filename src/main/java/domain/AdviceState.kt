package domain

/** Whether a call is still running or was closed (its exit price is known). */
enum class AdviceState { OPEN, CLOSED }
