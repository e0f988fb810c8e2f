package bankmodel

/** Whether the lead's bank can find its accounts: status 1 it can, 0 the account is typed in. */
class BankUploadResponse(val items: List<Item>) {
    class Item(val status: Int)
}
