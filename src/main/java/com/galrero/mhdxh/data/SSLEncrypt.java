package com.galrero.mhdxh.data;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES in CBC mode with PKCS5 padding under the protocol's key, which is also the IV.
 */
public final class SSLEncrypt {
    private static final byte[] KEY = {'M', 'h', 'D', 'x', '8', 'K', 'e', 'y'};

    private SSLEncrypt() {
    }

    /**
     * enc 1 encrypts length bytes of in into out and returns the cipher length; enc 0 decrypts
     * them and returns the plain length; a negative number on any failure.
     */
    public static int DesNcbcEncrypt(int enc, byte[] in, byte[] out, int length, int unused) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(enc == 1 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(KEY, "DES"), new IvParameterSpec(KEY));
            return cipher.doFinal(in, 0, length, out, 0);
        } catch (GeneralSecurityException e) {
            return -1;
        } catch (RuntimeException e) {
            return -2;
        }
    }
}
