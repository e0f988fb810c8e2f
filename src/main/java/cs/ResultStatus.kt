package cs

/** How the server answered a step's proceed: done, refused, or done but with details still to give. */
enum class ResultStatus { Success, Fail, PARTIALSUCESS }
