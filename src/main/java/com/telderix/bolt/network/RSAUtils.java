/*
 * Holds one fixed public key and encrypts text with it. The key is decoded and the cipher is built
 * anew on every call, so calls share no mutable state.
 */
package com.telderix.bolt.network;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    /** 服务端公钥（X.509，Base64） */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9JHDCsVlyDq4N3QA8eqa22uOBSS8YExlO3cO6ynSgI0vm+tzDjlvnisq1DOTWddsKOKScjk9iOgHkUqWitzkpXKLpXvQzF6amiOAPhIaVeR0OiWBU67ir3JVYtpgdOmoBwlgTK+dH+aMJHtoMQG8k7fQfYpq1guOY4EoK3nHe3wIDAQAB";

    /**
     * 用服务端公钥加密（RSA/ECB/PKCS1Padding），返回 Base64 文本
     */
    public static String getEncryptPwd(String text) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Plaintext longer than the key's modulus in bytes minus 11 cannot fit in one PKCS1
            // block, so doFinal fails.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, including a null text, comes out as an unchecked
            // IllegalStateException that wraps the cause.
            throw new IllegalStateException(e);
        }
    }
}
