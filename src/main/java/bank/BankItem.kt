package bank

/** What happens to the bank a purchase is paid from. */
sealed class BankItem {

    /** The bank account [accountNo] was picked. */
    data class Selected(val accountNo: String) : BankItem()
}
