package app.config;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.nio.charset.Charset;
import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

import app.log.Logger;

public abstract class EncryptionUtils {

    /**
     * Returns a compact JWT whose subject is s, signed HS512 with the UTF-8 bytes of the secret
     * token. Null or blank input, or any signing failure, returns "".
     */
    public static String createSignedToken(final String s) {
        String encryptedData = "";
        try {
            if (s != null && s.trim().length() != 0) {
                final String serverKey = UrlConfig.getInstance().getSecretToken();
                final byte[] keyData = serverKey.getBytes(Charset.forName("UTF-8"));
                final Key key = new SecretKeySpec(keyData, serverKey);


                Logger.getInstance().logError("EncryptionUtils", "initEncryption >> key: " + key);
                encryptedData = Jwts.builder().setSubject(s).signWith(SignatureAlgorithm.HS512, key).compact();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.getInstance().logError("EncryptionUtils", "initEncryption >> encryptedData length: " + encryptedData.length());
        return encryptedData;
    }

}
