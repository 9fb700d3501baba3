/*
 * Hashes a password with SHA1, salted by the username, and returns the Base64 text cut or padded
 * to a fixed length. The salt step hashes the lowercased username first, so usernames that differ
 * only in case give the same result.
 */
package ru.cyneza.authentication;

import java.util.Arrays;

import ru.cyneza.cryptography.AlgorithmNotFoundException;
import ru.cyneza.cryptography.CryptoFactory;
import ru.cyneza.cryptography.bouncycastle.Digest;
import ru.cyneza.util.encoders.Base64;

public class PasswordGeneratorUtils {
  
  private static final String ALGORITHM_NAME = "SHA1";
  private static final int KEY_LENGTH = 28;

  /**
   * Computes H(password bytes followed by H(lowercased username bytes))) with the digest reset
   * between the two passes, so the first hash does not leak into the second.
   */
  public static byte[] hashPassword(String username, String password) {
    try {
      Digest digest = CryptoFactory.getInstance().createDigest(ALGORITHM_NAME);
      byte[] saltBytes = username.toLowerCase().getBytes();
      byte[] p = password.getBytes();
      byte[] saltDigest = new byte[digest.getDigestSize()];

      digest.update(saltBytes, 0, saltBytes.length);
      digest.doFinal(saltDigest, 0);
      digest.reset();
      digest.update(p, 0, p.length);
      digest.update(saltDigest, 0, saltDigest.length);
      byte[] raw = new byte[digest.getDigestSize()];
      digest.doFinal(raw, 0);

      // Arrays.copyOf cuts the encoded bytes to 28 or pads them with zero bytes up to 28.
      return Arrays.copyOf(Base64.encode(raw), KEY_LENGTH);
      
    } catch (AlgorithmNotFoundException e) {
      // A missing algorithm is wrapped unchecked so callers need no catch.
      throw new RuntimeException(e); 
    }
  }
  
  public static String hashPasswordToString(String username, String password) {
    // Decodes the hash bytes with the platform default charset.
    return new String(hashPassword(username, password));
  }
}
