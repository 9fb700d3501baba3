/*
 * Shared factory that maps a normalized algorithm name to a Bouncy Castle engine and wraps it in
 * this package's Digest or BufferedBlockCipher type. An unknown name raises
 * AlgorithmNotFoundException carrying the name exactly as given. Each call builds a new object, so
 * callers never share digest or cipher state.
 */
package ru.cyneza.cryptography;

import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.engines.BlowfishEngine;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;

import ru.cyneza.cryptography.bouncycastle.BufferedBlockCipher;
import ru.cyneza.cryptography.bouncycastle.Digest;

/**
 * Создает хеш-функции и шифры по имени алгоритма ("MD5", "SHA1"; "DES", "Blowfish").
 * Шифры - блочные, с дополнением PKCS7 последнего блока. Вычисления выполняет Bouncy Castle.
 */
public class CryptoFactory {

	/**
	 * The factory holds no state, so one shared instance serves all callers.
	 */
	private static final CryptoFactory instance = new CryptoFactory();

	public static CryptoFactory getInstance() {
		return instance;
	}

	public Digest createDigest(String algorithmName) throws AlgorithmNotFoundException {
		String name = normalize(algorithmName);
		if ("MD5".equals(name)) {
			return new BouncyCastleDigest(new MD5Digest());
		}
		if ("SHA1".equals(name)) {
			return new BouncyCastleDigest(new SHA1Digest());
		}
		throw new AlgorithmNotFoundException(algorithmName);
	}

	public BufferedBlockCipher createCipher(String algorithmName) throws AlgorithmNotFoundException {
		// Example: "Blowfish" is normalized to "BLOWFISH", which the second check matches.
		String name = normalize(algorithmName);
		if ("DES".equals(name)) {
			return new BufferedBlockCipher(new PaddedBufferedBlockCipher(new DESEngine()));
		}
		if ("BLOWFISH".equals(name)) {
			return new BufferedBlockCipher(new PaddedBufferedBlockCipher(new BlowfishEngine()));
		}
		throw new AlgorithmNotFoundException(algorithmName);
	}

	/**
	 * "sha-1" and "SHA1" name the same algorithm.
	 */
	private static String normalize(String algorithmName) {
		// A null name becomes an empty string that matches no algorithm, so callers get
		// AlgorithmNotFoundException instead of a NullPointerException.
		if (algorithmName == null) {
			return "";
		}
		return algorithmName.replace("-", "").toUpperCase();
	}

	/**
	 * Adapts a Bouncy Castle digest to the local Digest interface by passing each call straight
	 * through.
	 */
	private static class BouncyCastleDigest implements Digest {

		private final org.bouncycastle.crypto.Digest digest;

		BouncyCastleDigest(org.bouncycastle.crypto.Digest digest) {
			this.digest = digest;
		}

		@Override
		public int getDigestSize() {
			return digest.getDigestSize();
		}

		@Override
		public void update(byte[] in, int inOff, int len) {
			digest.update(in, inOff, len);
		}

		@Override
		public int doFinal(byte[] out, int outOff) {
			return digest.doFinal(out, outOff);
		}

		@Override
		public void reset() {
			digest.reset();
		}
	}
}
