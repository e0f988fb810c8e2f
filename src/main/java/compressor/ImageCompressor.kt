/*
 * Decodes the whole file, scales it and writes it as JPEG at quality 80.
 */
package compressor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** Writes a smaller JPEG copy of a captured image (at most 1280 px on the longer side) into the cache. */
class ImageCompressor(private val context: Context) {

    @Throws(IOException::class)
    fun compress(file: File): File {
        val bitmap = BitmapFactory.decodeFile(file.path) ?: throw IOException("Not an image: $file")
        // Capped at 1, so smaller images keep their size; 4000×3000 gives 0.32 and 1280×960.
        val ratio = minOf(1f, MAX_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height))
        // Each side is kept at least 1, e.g. 3000×1 scales to 1280×1.
        val scaled = Bitmap.createScaledBitmap(
            bitmap, maxOf(1, (bitmap.width * ratio).toInt()), maxOf(1, (bitmap.height * ratio).toInt()), true
        )
        // Named after the source, so compressing photo.png twice overwrites compressed_photo.jpg.
        val out = File(context.cacheDir, "compressed_" + file.nameWithoutExtension + ".jpg")
        FileOutputStream(out).use { scaled.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        return out
    }

    private companion object {
        const val MAX_SIDE = 1280
    }
}
