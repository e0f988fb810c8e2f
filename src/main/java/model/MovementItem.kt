package model

/** The scheme's assets under management at the start of a month ([date], yyyy-MM-dd), in crores, and the change on the month before in percent (null for the first month). */
class MovementItem(val date: String, val aumCr: Double, val changePercent: Double?)
