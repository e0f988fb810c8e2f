/*
 * The banks that can find a lead's accounts, as the server lists them.
 */
package bankmodel

class BankListResponse(val banks: List<BankListItem>)
