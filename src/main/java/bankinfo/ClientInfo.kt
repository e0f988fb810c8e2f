package bankinfo

/** The customer a mandate is made for, and the account holder's name the bank keeps. */
class ClientInfo(val clientCode: String, val holderName: String)
