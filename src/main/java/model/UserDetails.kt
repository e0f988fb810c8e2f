package model

/** Where a lead stands in account opening: the step it goes on with. */
class UserDetails(val ekycUserId: String, val nextPage: String)
