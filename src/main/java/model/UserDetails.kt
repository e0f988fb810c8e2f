package model

/** Where a lead stands in account opening: the step it goes on with, and whether its Aadhaar step went straight through (STP). */
class UserDetails(val ekycUserId: String, val nextPage: String, val isStp: Boolean = false)
