/*
 * Encrypts a UTF-8 string with AES in CBC mode with PKCS5 padding and returns the ciphertext as
 * lowercase hex. The key is built from the secret's bytes on the first call and kept in the static
 * field for later calls, while the IV is taken from the secret's first 16 characters on every
 * call.
 */
package crypto;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesHexCipher {

    public static byte[] zeroIv = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,0, 0, 0};
    public static SecretKeySpec key;

    public static String encryptAes(String data, String secret) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] cleartext = data.getBytes(StandardCharsets.UTF_8);
        // The secret must have at least 16 characters, or substring throws
        // StringIndexOutOfBoundsException.
        String iv16 = secret.substring(0, 16);

        if(key == null){
            byte[] keyBytes = new byte[16];
            byte[] b = secret.getBytes(StandardCharsets.UTF_8);
            // The key is always 16 bytes (AES-128): a longer secret is cut to its first 16 bytes,
            // and a shorter one leaves the rest zero.
            int len = b.length;  if (len > keyBytes.length) len = keyBytes.length;
            System.arraycopy(b, 0, keyBytes, 0, len);
            key = new SecretKeySpec(keyBytes, "AES");
        }

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv16.getBytes()));
        byte[] eneryptedBytes = cipher.doFinal(cleartext);
        return new String(toHex(eneryptedBytes));

    }

    private static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static char[] toHex(byte[] data) {
        final int len = data.length;
        char[] out = new char[len << 1];
        int j = 0;
        for (int i = 0; i < len; i++) {
            // Each byte becomes two characters, high nibble first; for example byte 0xA7 masks to
            // 0xA0, shifts to 10 and gives 'a', then its low nibble gives '7'.
            out[j++] = HEX_DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = HEX_DIGITS[0x0F & data[i]];
        }
        return out;
    }

}
