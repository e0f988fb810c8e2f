package details

/** The contract details of a strategy's options; the strategy page keeps a place for them but shows none yet. */
class ContractSpec
