package k.o.l.b3

/** The custom payload of a push click: the deep link to open. */
class a(private val deeplink: String = "") {

    fun a(): String = deeplink
}
