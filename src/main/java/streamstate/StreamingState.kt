package streamstate

/** What the live price feed reports about itself; the option search only shows its failures. */
class StreamingState
