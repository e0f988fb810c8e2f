package bulkorderui

/** What a delete of basket orders did: whether every order asked went, and the ids that did. */
class DeleteResult(val isSuccess: Boolean, val deletedIds: List<Int>)
