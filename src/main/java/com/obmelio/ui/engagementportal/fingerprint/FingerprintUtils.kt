/*
 * Encrypts and decrypts a password with an AES/CTR cipher whose key sits in the Android KeyStore
 * and needs user authentication before each use; a fingerprint dialog fragment carries the cipher
 * as a CryptoObject. The constructor fetches the KeyStore, KeyGenerator and default cipher.
 * createKey loads the store and makes the key, so it must run before initCipher or
 * deleteInvalidKey can reach the entry. getFingerprintDialogFragment picks the IV and initializes
 * the cipher. After the user authenticates, tryEncrypt or tryDecrypt finishes the cipher and sends
 * the result as a local broadcast whose action tells which way it went.
 */
package com.obmelio.ui.engagementportal.fingerprint

import android.app.DialogFragment
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obmelio.ui.engagementportal.controllers.LoginUserController
import java.nio.charset.Charset
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.SecureRandom
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.inject.Singleton

@Singleton
class FingerprintUtils {

    private val TAG = "FingerprintUtils"

    /**
     * The constructor either sets all three fields or throws, so none is null on a built instance.
     */
    private var keyStore: KeyStore? = null
    private var keyGenerator: KeyGenerator? = null
    private var defaultCipher: Cipher? = null

    init {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore")

        } catch (e: KeyStoreException) {
            throw RuntimeException("Failed to get an instance of KeyStore", e)
        }


        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore")
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("Failed to get an instance of KeyGenerator", e)

        } catch (e: NoSuchProviderException) {
            throw RuntimeException("Failed to get an instance of KeyGenerator", e)
        }

        try {
            defaultCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CTR + "/"
                    + KeyProperties.ENCRYPTION_PADDING_NONE)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("Failed to get an instance of Cipher", e)

        } catch (e: NoSuchPaddingException) {
            throw RuntimeException("Failed to get an instance of Cipher", e)
        }

    }

    fun getDefaultCipher(): Cipher? {
        return defaultCipher
    }

    fun isKeyguardSecure(context: Context): Boolean {
        val keyguardManager = context.getSystemService(KeyguardManager::class.java)
        return keyguardManager.isKeyguardSecure

    }

    fun hasEnrolledFingerprints(context: Context): Boolean {
        val fingerprintManager = context.getSystemService(FingerprintManager::class.java)
        return fingerprintManager.hasEnrolledFingerprints()
    }

    fun initCipher(cipher: Cipher, cipherMode: Int, iv: IvParameterSpec,
                   keyName: String): Boolean {
        return try {
            // AndroidKeyStore keys take no password, hence null. The call throws when the store is
            // unloaded, when the entry is missing (a null key), or when a new enrollment has
            // invalidated the key.
            cipher.init(cipherMode, keyStore?.getKey(keyName, null), iv)
            true
        } catch (e: Throwable) {
            e.printStackTrace()
            // Any failure deletes the LoginUserController.DEFAULT_KEY_NAME entry, whatever keyName
            // was, so the next createKey makes a fresh key.
            deleteInvalidKey()
            false
        }

    }

    fun createKey(keyName: String, invalidatedByBiometricEnrollment: Boolean, force: Boolean = false): Boolean {

        try {
            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder
            keyStore?.run {
                // AndroidKeyStore must be loaded with null before containsAlias, getKey or
                // deleteEntry; initCipher and deleteInvalidKey rely on this call.
                load(null)
                // The check looks at LoginUserController.DEFAULT_KEY_NAME while the entry is made
                // under keyName; force makes a new key even when that alias exists.
                if (!containsAlias(LoginUserController.DEFAULT_KEY_NAME) || force) {
                    // Because authentication is required, the key only works through the
                    // fingerprint CryptoObject. With randomized encryption off, ENCRYPT_MODE
                    // accepts the IV chosen in getFingerprintDialogFragment instead of rejecting
                    // it.
                    val builder = KeyGenParameterSpec.Builder(keyName,
                            KeyProperties.PURPOSE_ENCRYPT or
                                    KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CTR)
                            .setKeySize(256)
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .setRandomizedEncryptionRequired(false)
                    // setInvalidatedByBiometricEnrollment exists only from API 24 (N); below that
                    // the flag is dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
                    }
                    keyGenerator?.run {
                        init(builder.build())
                        generateKey()
                    }
                }
            }
            // Returns true also when the alias already existed and nothing was generated; any
            // Throwable gives false.
            return true
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Always targets DEFAULT_KEY_NAME; errors such as an unloaded store are printed and swallowed.
     */
    fun deleteInvalidKey() {
        try {
            keyStore?.let {
                it.deleteEntry(LoginUserController.DEFAULT_KEY_NAME)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getFingerprintDialogFragment(cipher: Cipher, cipherMode: Int, keyName: String, encryptedPassword: String? = null): DialogFragment? {
        // 16 bytes is the AES block size, the IV length CTR takes. Each encryption gets a fresh
        // random IV, which tryEncrypt stores in front of the ciphertext; decryption reads it back.
        // A password stored without one was encrypted under the all-zero IV.
        val iv = ByteArray(16)
        if (cipherMode == Cipher.ENCRYPT_MODE) {
            SecureRandom().nextBytes(iv)
        } else if (encryptedPassword != null && encryptedPassword.contains(IV_SEPARATOR)) {
            // Base64 of a 16-byte IV is 24 characters ending in "==". A shorter decoded IV leaves
            // zeros at the end; a longer one makes copyInto throw, which nothing here catches.
            Base64.decode(encryptedPassword.substringBefore(IV_SEPARATOR), Base64.DEFAULT).copyInto(iv)
        }
        val ivSpec = IvParameterSpec(iv)
        var fragment: FingerprintAuthenticationDialogFragment? = null
        // When init fails the key has already been deleted and null is returned, so callers must
        // handle a null fragment.
        if (initCipher(cipher, cipherMode, ivSpec, keyName)) {
            fragment = FingerprintAuthenticationDialogFragment()
            fragment.setCryptoObject(FingerprintManager.CryptoObject(cipher))
            fragment.stage = FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT
        }
        return fragment
    }

    /**
     * Receivers register for these exact action strings and read the result from the "message"
     * extra; LocalBroadcastManager keeps the broadcast inside the app's process.
     */
    fun sendEncryptedMessage(message: String, context: Context) {
        Log.d("sender", "Broadcasting message");

        Log.d("message", message)
        val intent = Intent("fingerprint-auth-event-encyrpted")

        intent.putExtra("message", message)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    fun sendDecryptedMessage(message: String, context: Context) {
        Log.d("sender", "Broadcasting message");

        val intent = Intent("fingerprint-auth-event-decrypted")

        intent.putExtra("message", message)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    fun sendNewEnrolledFingerprintMessage(context: Context) {
        val intent = Intent("fingerprint-auth-new-enrolled")

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * The cipher must already be initialised in ENCRYPT_MODE and authenticated. The password uses
     * the default charset, and the result is sent as Base64, after the cipher's IV in Base64 and
     * IV_SEPARATOR.
     */
    fun tryEncrypt(cipher: Cipher, unencryptedPassword: String, context: Context): Boolean {
        try {
            // CTR adds no padding, so the ciphertext is as long as the password bytes: a 10-byte
            // password gives 10 bytes, which is 16 Base64 characters plus a trailing line break
            // from DEFAULT.
            val encrypted = cipher.doFinal(unencryptedPassword.toByteArray())
            // cipher.iv is the IV given at init. NO_WRAP keeps line breaks out of the prefix, so
            // substringBefore in getFingerprintDialogFragment decodes only the IV.
            sendEncryptedMessage(Base64.encodeToString(cipher.iv, Base64.NO_WRAP) + IV_SEPARATOR +
                    Base64.encodeToString(encrypted, Base64.DEFAULT), context)
            return true
        } catch (e: BadPaddingException) {
            Log.e(TAG, "Failed to encrypt the data with the generated key." + e.message)

        } catch (e: IllegalBlockSizeException) {
            Log.e(TAG, "Failed to encrypt the data with the generated key." + e.message)
        }
        return false
    }

    fun tryDecrypt(encryptedPassword: String, context: Context): Boolean {
        try {
            // Uses defaultCipher rather than a passed cipher, so the decrypt dialog must have been
            // built with getDefaultCipher(). substringAfter returns the whole string when
            // IV_SEPARATOR is absent, so a value stored without an IV decodes whole. Bad Base64
            // throws IllegalArgumentException, which is not caught.
            val decrypted = getDefaultCipher()!!.doFinal(Base64.decode(encryptedPassword.substringAfter(IV_SEPARATOR), Base64.DEFAULT))

            sendDecryptedMessage(String(decrypted, Charset.defaultCharset()), context)
            return true
        } catch (e: BadPaddingException) {
            Log.e(TAG, "Failed to encrypt the data with the generated key." + e.message)

        } catch (e: IllegalBlockSizeException) {
            Log.e(TAG, "Failed to encrypt the data with the generated key." + e.message)
        }
        return false
    }

    /**
     * A null result sends nothing, so receivers get no message at all.
     */
    fun sendMessageWithDecryptedPassword(decrypted: String?, context: Context) {
        if (decrypted != null) {
            sendDecryptedMessage(decrypted, context)
        }
    }

    companion object {
        /** Ends the IV in a stored password; Base64 never holds it. */
        const val IV_SEPARATOR = ":"

        /**
         * Returns false for a null context or a missing service; otherwise reports only whether a
         * sensor exists, not whether fingerprints are enrolled.
         */
        fun isFingerprintHardwareAvailable(context: Context?): Boolean {
            val fingerprintManager = context?.getSystemService(FingerprintManager::class.java)
            if (fingerprintManager != null) {
                return fingerprintManager.isHardwareDetected
            }
            return false
        }
    }
}
