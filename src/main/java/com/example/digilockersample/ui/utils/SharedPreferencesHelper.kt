/*
 * Keeps strings in a private preferences file. Each value is stored as Base64 of a 12-byte GCM IV
 * followed by the AES-GCM ciphertext and tag. The AES-256 key is made on first need and stored,
 * Base64-encoded, in the same file under KEY_NAME, then reused for every save and read.
 */
package com.example.digilockersample.ui.utils

import android.content.Context
import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Keeps the DigiLocker keys the caller passes in private preferences, AES-GCM encrypted with a key
 * made on first use.
 */
class SharedPreferencesHelper(context: Context) {

    private val preferences = context.getSharedPreferences("digilocker_preferences", Context.MODE_PRIVATE)

    /**
     * Lazy, so the key is only read or generated when a value is first saved or read.
     */
    private val key: SecretKey by lazy {
        val stored = preferences.getString(KEY_NAME, null)
        if (stored != null) {
            SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES")
        } else {
            KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().also {
                preferences.edit().putString(KEY_NAME, Base64.encodeToString(it.encoded, Base64.NO_WRAP)).apply()
            }
        }
    }

    fun saveEncryptedString(name: String, value: String) {
        val cipher = Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, key) }
        // Encrypt-mode init picks a fresh random IV. It is put in front of the ciphertext so that
        // getDecryptedString can rebuild the GCMParameterSpec.
        val sealed = cipher.iv + cipher.doFinal(value.toByteArray())
        preferences.edit().putString(name, Base64.encodeToString(sealed, Base64.NO_WRAP)).apply()
    }

    fun getDecryptedString(name: String): String? {
        val sealed = preferences.getString(name, null)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: return null
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // 128 is the tag length in bits. The first IV_SIZE bytes are the IV, and the rest,
        // ciphertext plus tag, is decrypted. A value that was altered, or made under another key,
        // makes doFinal throw.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, sealed, 0, IV_SIZE))
        return String(cipher.doFinal(sealed, IV_SIZE, sealed.size - IV_SIZE))
    }

    private companion object {
        const val KEY_NAME = "preferences_key"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_SIZE = 12
    }
}
