package webview

import android.content.Context
import android.util.Base64
import android.webkit.JavascriptInterface
import java.io.File

/**
 * The page's "Android" object: a blob: download the page cannot hand to the download manager is
 * read by [blobUrlScript] and passed back here as base64, then saved in the app's files.
 */
class AndroidBridge(private val context: Context) {

    @JavascriptInterface
    fun saveBase64File(base64: String, fileName: String) {
        val data = base64.substringAfter("base64,")
        File(context.getExternalFilesDir(null) ?: context.filesDir, File(fileName).name).writeBytes(Base64.decode(data, Base64.DEFAULT))
    }

    companion object {
        /** Script that reads the blob at [url] and hands it to [saveBase64File]. */
        fun blobUrlScript(url: String) = "javascript: var xhr = new XMLHttpRequest();" +
            "xhr.open('GET', '" + url + "', true);" +
            "xhr.responseType = 'blob';" +
            "xhr.onload = function() { var reader = new FileReader();" +
            "reader.onloadend = function() { Android.saveBase64File(reader.result, 'download'); };" +
            "reader.readAsDataURL(xhr.response); };" +
            "xhr.send();"
    }
}
