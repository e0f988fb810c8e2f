package links

import android.net.Uri

/** Tells a web address from an app link (the app's own scheme, "scheme://host/page") and from a bare page id. */
object UrlUtils {

    fun isWebUrl(link: String): Boolean = Uri.parse(link).scheme.let { it == "http" || it == "https" }

    fun isAppLink(link: String): Boolean = !isWebUrl(link) && !Uri.parse(link).scheme.isNullOrEmpty()
}
