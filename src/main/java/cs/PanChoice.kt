package cs

/** Whether the lead chose to give a PAN copy with the Aadhaar. */
enum class PanChoice { YES, NO }
