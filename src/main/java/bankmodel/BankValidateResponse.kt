package bankmodel

/** The server's answer on a found account: a status code (0 refused) and its message. */
class BankValidateResponse(val results: List<Result>) {
    class Result(val statusCode: Int?, val message: String?)
}
