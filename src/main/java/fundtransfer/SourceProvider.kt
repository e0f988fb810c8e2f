package fundtransfer

/** Tells where the user came from when the transfer was asked for. */
interface SourceProvider {
    fun getSource(): String
}
