/*
 * Turns a byte array into AES-GCM ciphertext or back again. process picks the direction from mode
 * and gets the key from secretKey. The outcome goes to the SecurityCallback instead of being
 * returned. Encrypted output is the IV followed by the ciphertext and its tag, and decryption
 * expects exactly that layout. Both directions must therefore get the same key from secretKey.
 */
package com.dalrotia.mdp.androidCommon.security

import android.content.Context
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts and decrypts small secrets (the member's password, OAuth tokens) with AES-GCM. The key
 * lives in the Android Keystore; where the platform has no Keystore provider, a key kept in the
 * app's private preferences is used. The result goes to the callback under the mode's name:
 * putBytes(mode, data) on success, putString(mode, error) on failure.
 */
object SecureStorage {
    /**
     * One name serves as the Keystore alias, as the fallback preferences file and as the entry
     * holding the fallback key.
     */
    private const val KEY_ALIAS = "app_secure_storage"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    /**
     * Decryption splits the input at this offset, so it has to match the length of the IV the
     * cipher generates when encrypting.
     */
    private const val IV_LENGTH = 12

    /**
     * Any mode other than exactly "ENCRYPTION" decrypts. Every exception is reported through
     * putString instead of being thrown, including a wrong key, altered data or input shorter than
     * the IV.
     */
    @JvmStatic
    fun process(context: Context, mode: String, data: ByteArray, callback: SecurityCallback) {
        try {
            val key = secretKey(context)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            val result = if (mode == "ENCRYPTION") {
                cipher.init(Cipher.ENCRYPT_MODE, key)
                // The IV chosen by init goes in front of the output so decryption can recover it;
                // for example, 5 bytes of data give 12 + 5 + 16 tag bytes = 33 bytes.
                cipher.iv + cipher.doFinal(data)
            } else {
                // The first 12 bytes are read back as the IV, with a 128-bit tag length to match
                // the default used when encrypting.
                cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, data.copyOfRange(0, IV_LENGTH)))
                // Only the bytes after the IV are decrypted, and doFinal throws if the tag does
                // not match.
                cipher.doFinal(data, IV_LENGTH, data.size - IV_LENGTH)
            }
            callback.putBytes(mode, result)
        } catch (e: Exception) {
            callback.putString(mode, e.toString())
        }
    }

    /**
     * Same as process: it also decrypts when mode is not "ENCRYPTION".
     */
    @JvmStatic
    fun encrypt(context: Context, mode: String, data: ByteArray, callback: SecurityCallback) =
        process(context, mode, data, callback)

    /**
     * If the Keystore cannot be loaded, a key kept in the preferences file is used instead and
     * created on first use.
     */
    private fun secretKey(context: Context): SecretKey {
        val keyStore = try {
            KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        } catch (e: Exception) {
            null
        }
        return if (keyStore != null) {
            (keyStore.getKey(KEY_ALIAS, null) as SecretKey?) ?: KeyGenerator.getInstance("AES", "AndroidKeyStore").run {
                init(
                    android.security.keystore.KeyGenParameterSpec.Builder(
                        KEY_ALIAS,
                        android.security.keystore.KeyProperties.PURPOSE_ENCRYPT or android.security.keystore.KeyProperties.PURPOSE_DECRYPT
                    ).setBlockModes(android.security.keystore.KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(android.security.keystore.KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build()
                )
                generateKey()
            }
        } else {
            // Fallback path: the raw key bytes are stored as Base64 text.
            val prefs = context.getSharedPreferences(KEY_ALIAS, Context.MODE_PRIVATE)
            val stored = prefs.getString(KEY_ALIAS, null)
            if (stored != null) {
                SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES")
            } else {
                // commit writes synchronously, so the new key is stored before it is used for the
                // first result.
                KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().also {
                    prefs.edit().putString(KEY_ALIAS, Base64.encodeToString(it.encoded, Base64.NO_WRAP)).commit()
                }
            }
        }
    }
}
