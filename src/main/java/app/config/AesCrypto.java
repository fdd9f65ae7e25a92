/*
 * Decrypts Base64 text with AES in CBC mode with PKCS5 padding, through one lazily created shared
 * instance. decrypt passes the stored secretKey to decryptWithKey, which turns it into a
 * 32-character hex key through digestHex and gives crypt a fresh random IV. crypt copies the key
 * and IV bytes into the reused keyBytes and ivBytes buffers, then initialises and runs the one
 * shared Cipher, so calls on the same instance must not overlap.
 */
package app.config;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    public static AesCrypto instance = null;
    String secretKey = "YOUR_SECRET_KEY";

    private Cipher cipher;
    /**
     * Reused across calls: crypt overwrites only as many leading bytes as the key supplies, so a
     * shorter key leaves earlier contents in the rest. The 32-character hex key fills it exactly,
     * giving AES-256.
     */
    private byte[] keyBytes = new byte[32];
    private byte[] ivBytes = new byte[16];

    private AesCrypto() throws NoSuchAlgorithmException, NoSuchPaddingException {

        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

    }

    private static String digestHex(String plainText, int len) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(plainText.getBytes("UTF-8"));

        byte[] byteArray = digest.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : byteArray)
            sb.append(String.format("%02x", b));

        // SHA-256 gives 64 hex characters, so digestHex(key, 32) returns the first 32. A len above
        // the full length returns all of it.
        return (len > sb.toString().length()) ? sb.toString() : sb.toString().substring(0, len);
    }

    private enum CipherMode {
        ENCRYPT, DECRYPT;
    }

    private String decryptWithKey(String encryptedText, String secretKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException {
        byte[] e = crypt(encryptedText, digestHex(secretKey, 32), CipherMode.DECRYPT, generateRandomIv());
        // Decodes with the platform default charset. A plaintext shorter than 16 characters makes
        // the substring below throw, which decrypt turns into an empty string.
        String dec = new String(e);
        // A random IV garbles only the first block, so the first 16 characters are dropped
        return dec.substring(16, dec.length());

    }

    private byte[] crypt(String inputText, String key, CipherMode cipherMode, String iv)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        final int keyLen = key.getBytes("UTF-8").length;
        // Each copy is capped at its buffer size: a 40-byte key copies 32 bytes, and a 10-byte key
        // copies only 10.
        final int selectedKeyLen = key.getBytes("UTF-8").length > keyBytes.length ? keyBytes.length : keyLen;
        final int ivLen = iv.getBytes("UTF-8").length;
        final int selectedIvLen = iv.getBytes("UTF-8").length > ivBytes.length ? ivBytes.length : ivLen;
        System.arraycopy(key.getBytes("UTF-8"), 0, keyBytes, 0, selectedKeyLen);
        System.arraycopy(iv.getBytes("UTF-8"), 0, ivBytes, 0, selectedIvLen);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

        if (cipherMode.equals(CipherMode.ENCRYPT)) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            return cipher.doFinal(inputText.getBytes("UTF-8"));

        } else {

            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            // Only the decrypt path Base64-decodes its input; the encrypt path returns raw cipher
            // bytes.
            byte[] decodedValue = Base64.decode(inputText.getBytes(), Base64.DEFAULT);
            return cipher.doFinal(decodedValue);
        }


    }


    public static AesCrypto getInstance() {

        // Lazy and unsynchronised. If the Cipher cannot be created, the exceptions are printed,
        // instance stays null and null is returned.
        if (instance == null) {

            try {
                instance = new AesCrypto();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            }


        }
        return instance;
    }


    public String decrypt(String encrypted) {
        try {
            return decryptWithKey(encrypted, secretKey);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as bad Base64, wrong padding or a short plaintext, ends as an
            // empty string rather than an exception.
            return "";
        }
    }


    public String generateRandomIv() {
        SecureRandom ranGen = new SecureRandom();
        byte[] aesKey = new byte[16];
        ranGen.nextBytes(aesKey);
        StringBuilder result = new StringBuilder();
        for (byte b : aesKey) {
            result.append(String.format("%02x", b));
        }
        // 16 random bytes give 32 hex characters, which are cut to the first 16. The IV is
        // therefore 16 ASCII bytes.
        return (16 > result.toString().length()) ? result.toString() : result.toString().substring(0, 16);
    }
}
