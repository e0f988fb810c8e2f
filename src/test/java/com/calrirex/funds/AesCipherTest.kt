/*
 * Checks that a payload encrypted by AesCipher opens with a plain AES/CBC/PKCS5Padding cipher,
 * given the session key and IV that a second instance unwraps.
 */
package com.calrirex.funds

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import utils.AesCipher

@RunWith(AppTestRunner::class)
class AesCipherTest {

    @Test
    fun aPayloadOpensWithTheSessionKeyAndIvThatTheServersKeyUnseals() {
        val cipher = AesCipher()
        val payload = "{\"amount\":\"500\"}"
        val data = cipher.encrypt(payload)!!
        val server = AesCipher()
        // The key is wrapped under the first instance's encryptionKey and unwrapped under the
        // second's, so this passes only when both instances hold the same encryptionKey.
        val key = server.decrypt(cipher.encryptWith(cipher.aesKey, cipher.encryptionKey), server.encryptionKey)!!
        val iv = server.decrypt(cipher.encryptWith(cipher.aesIv, cipher.encryptionKey), server.encryptionKey)!!
        val open = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
        }
        assertNotEquals(payload, data)
        // The ciphertext is Base64 without line breaks, and it must differ from the plain payload.
        assertEquals(payload, String(open.doFinal(Base64.decode(data, Base64.NO_WRAP))))
    }
}
