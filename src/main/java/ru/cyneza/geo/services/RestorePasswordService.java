/*
 * Issues and checks password restore requests. createRequest stores a new request holding a
 * random-salted hash of the user's login and returns that hash as the token. acceptRequest finds
 * the unprocessed request with that token, checks that it is under 24 hours old and returns its
 * user. Creating a request first marks all of the user's earlier requests processed, so only the
 * newest token stays usable.
 */
package ru.cyneza.geo.services;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.filter.DefaultFilter;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.cryptography.AlgorithmNotFoundException;
import ru.cyneza.cryptography.CryptoFactory;
import ru.cyneza.cryptography.bouncycastle.Digest;
import ru.cyneza.geo.models.RestorePasswordRequest;
import ru.cyneza.geo.models.User;

public class RestorePasswordService {
	public static class InvalidRequest extends Exception{
		private static final long serialVersionUID = 1L;
	}
	public static class TimeOutRequest extends Exception{
		private static final long serialVersionUID = 1L;
	}
	private static final Logger LOGGER = LoggerFactory.getLogger(RestorePasswordService.class);
	
	private static final int TIMEOUTINHOURS = 24;
	private static final int SALT_SIZE = 32;
	private static final String ALGORITHMNAME  = "MD5";
	/**
	 * SecureRandom supplies the 32 salt bytes, so two requests for the same login get different
	 * hashes.
	 */
	private Random random = new SecureRandom();
	private final DaoManager daoManager;
	
	public RestorePasswordService(DaoManager daoManager) {
		this.daoManager = daoManager;
	}

	public String createRequest(User user) {
		dropRequests(user);
		byte [] salt = generateSalt();
		String hash = generateHash(user, salt);
		RestorePasswordRequest result = new RestorePasswordRequest(user, hash);
		daoManager.getGenericDao().save(result);
		return hash;
	}
	private byte[] generateSalt() {
		byte [] bytes = new byte[SALT_SIZE];
		random.nextBytes(bytes);
		return bytes;
	}
	private String generateHash(User user, byte[] salt) {
		Digest digest;
		try {
			digest = CryptoFactory.getInstance().createDigest(ALGORITHMNAME);
		} catch (AlgorithmNotFoundException e) {
			throw new RuntimeException("Ivalid configuration of RestorePasswordService. Cant find algorithm. " + ALGORITHMNAME);
		}

		// The login bytes use the platform default charset and are followed by the salt before
		// hashing.
		final byte[] bytes = ArrayUtils.addAll(user.getLogin().getBytes(), salt);
		final byte[] hashBytes = new byte[digest.getDigestSize()];
        digest.update(bytes, 0, bytes.length);
        digest.doFinal(hashBytes, 0);
		// URL-safe Base64 without padding turns a 16-byte MD5 digest into 22 characters that can
		// sit in a link without escaping.
		return Base64.encodeBase64URLSafeString(hashBytes);
	}
	public User acceptRequest(String hash, boolean accept) throws InvalidRequest, TimeOutRequest {
		// Only unprocessed requests match; zero matches and more than one match both end as
		// InvalidRequest, and the second case is also logged.
		List<RestorePasswordRequest> list = daoManager.getGenericDao().findAll(RestorePasswordRequest.class, new DefaultFilter().eq("hash", hash).eq("processed", false));
		if (list.size() == 0) {
			throw new InvalidRequest();
		} else if (list.size() > 1) {
			LOGGER.error("SECURITY ERROR. Many ruqest with same hash. Size: {}.", list.size());
			throw new InvalidRequest();
		}
		RestorePasswordRequest request = list.get(0);
		if (!checkTime(request) || request.isProcessed()) {
			request.setProcessed(true);
			throw new TimeOutRequest();
		}
		// With accept false the request is only checked and stays usable; with accept true it is
		// consumed.
		if (accept) {
			request.setProcessed(true);
		}
		return request.getUser();
	}
	private boolean checkTime(RestorePasswordRequest request) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(request.getCreatedAt());
		calendar.add(Calendar.HOUR_OF_DAY, TIMEOUTINHOURS);
		Date deadLine = calendar.getTime();
		// A request is valid strictly before its deadline: one created at 10:00 expires at 10:00
		// the next day.
		return new Date().compareTo(deadLine) < 0;
	}
	public void dropRequests(User user) {
		List<RestorePasswordRequest> list = daoManager.getGenericDao().findAllByProperty(RestorePasswordRequest.class, "user.id", user.getId());
		for (RestorePasswordRequest request : list) {
			request.setProcessed(true);
		}
	}
}
