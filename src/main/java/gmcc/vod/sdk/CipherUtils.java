/*
 * A single static helper that keeps no state between calls.
 */
package gmcc.vod.sdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a value that the SDK hands to H5 pages: AES/ECB/PKCS5Padding with a 128-bit key made
 * from the MD5 of the key's name, Base64 without line breaks. Null stays null.
 */
public class CipherUtils {

    public static String encrypt(String keyName, String plain) {
        if (plain == null) {
            return null;
        }
        try {
            // A 16-byte MD5 digest is exactly an AES-128 key, so any keyName length works. A null
            // keyName fails here and surfaces as IllegalStateException.
            byte[] key = MessageDigest.getInstance("MD5").digest(keyName.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // Example: a 5-byte plain pads to one 16-byte block, which Base64 turns into 24
            // characters.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, checked or not, is rethrown as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
