package utils

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import settings.PayinSettings

/**
 * AES (CBC, PKCS5 padding, Base64 text) for the pay-in calls. Each instance makes a fresh session
 * key and IV; a payload is encrypted with them, and they travel sealed with the key the server
 * holds ([encryptionKey]), which also seals text posted to the bank page. A text key is used as
 * both key and IV. Encryption or decryption that fails gives null.
 */
class AesCipher {

    val aesKey: String = randomText()
    val aesIv: String = randomText()
    val encryptionKey: String = PayinSettings.encryptionKey

    val key: String get() = aesKey
    val iv: String get() = aesIv
    val keyMaterial: String get() = aesKey
    val ivMaterial: String get() = aesIv
    val publicKey: String get() = encryptionKey
    val secret: String get() = encryptionKey
    val salt: String get() = encryptionKey

    /** The sealed session key and IV sealed once more, for callers that unwrap them before sending. */
    val keyPart: String? get() = encryptWith(encryptWith(aesKey, encryptionKey), secret)
    val ivPart: String? get() = encryptWith(encryptWith(aesIv, encryptionKey), secret)
    val encryptedAccount: String? get() = encryptWith(encryptWith(aesKey, encryptionKey), aesIv)
    val encryptedBeneficiary: String? get() = encryptWith(encryptWith(aesIv, encryptionKey), aesIv)

    fun encrypt(text: String?): String? = run(Cipher.ENCRYPT_MODE, text, aesKey, aesIv)

    fun encryptData(text: String?): String? = encrypt(text)

    fun encryptWith(text: String?, key: String): String? = run(Cipher.ENCRYPT_MODE, text, key, key)

    fun encryptWithKey(text: String?, key: String): String? = encryptWith(text, key)

    fun decrypt(text: String?, key: String): String? = run(Cipher.DECRYPT_MODE, text, key, key)

    fun encryptForPost(text: String): String? = encryptWith(text, encryptionKey)

    fun encryptPost(text: String): String? = encryptForPost(text)

    private fun run(mode: Int, text: String?, key: String, iv: String): String? = try {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(mode, SecretKeySpec(key.toByteArray().copyOf(16), "AES"), IvParameterSpec(iv.toByteArray().copyOf(16)))
        if (mode == Cipher.ENCRYPT_MODE) {
            Base64.encodeToString(cipher.doFinal(text!!.toByteArray()), Base64.NO_WRAP)
        } else {
            String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)))
        }
    } catch (e: Exception) {
        null
    }

    private fun randomText(): String {
        val random = SecureRandom()
        return (1..16).map { CHARS[random.nextInt(CHARS.length)] }.joinToString("")
    }

    private companion object {
        const val CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}
