/*
 * Captcha form field. It creates a random text, encrypts it with DES under a key made once per
 * class load, and puts the Base64 ciphertext both in the page and in the session under a key built
 * from the component id. The image link sends the ciphertext back, and the event handler decrypts
 * it to draw a JPEG. On submit the user's input is encrypted and compared with both the posted
 * ciphertext and the session copy, which is then cleared.
 */
package ru.cyneza.geo.web.coretapesry.components;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

import javax.imageio.ImageIO;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.Link;
import org.apache.tapestry5.StreamResponse;
import org.apache.tapestry5.annotations.OnEvent;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.annotations.SetupRender;
import org.apache.tapestry5.corelib.base.AbstractField;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.Session;
import org.chenillekit.tapestry.core.utils.JPEGInline;

import ru.cyneza.geo.web.coretapesry.services.CoreKaptchaProducer;
import ru.cyneza.utils.CryptoUtils;
import ru.cyneza.utils.EncodingUtils;

public class Kaptcha extends AbstractField {
	/**
	 * Eight random bytes created when the class is loaded. Ciphertext from before a restart cannot
	 * be decrypted after it.
	 */
	private static final byte[] KEY = createKey();

	private static final String ALGORITHM_NAME = "DES";

	private static final String EVENT_NAME = "kaptchaEvent";

	private static final String SESSION_KEY_PREFIX = "kaptcha:";

	@Parameter(required = true, defaultPrefix = BindingConstants.PROP)
	private boolean value;

	@Property
	private String encryptedText;

	@Inject
	private ComponentResources resources;

	@Inject
	private Request request;
	
	@Inject
	private CoreKaptchaProducer coreKaptchaProducer;

	@Property
	private String text;

	@SetupRender
	public void init() {
		String text = coreKaptchaProducer.createText();
		this.encryptedText = encrypt(text);
		// Creates the session if needed, so the expected value is there when the form is
		// submitted.
		request.getSession(true).setAttribute(SESSION_KEY_PREFIX + resources.getCompleteId(), encryptedText);
	}

	private String encrypt(String text) {
		try {
			byte[] key = getKey();
			byte[] result = CryptoUtils.encrypt(text.getBytes(), key, ALGORITHM_NAME);
			return EncodingUtils.toBase64String(result);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static byte[] createKey() {
		SecureRandom r = new SecureRandom();
		byte[] result = new byte[8];
		r.nextBytes(result);
		return result;
	}

	private byte[] getKey() {
		// Hands out a copy, so the callee cannot change the shared key.
		return KEY.clone();
	}

	private String decrypt(String text) {
		try {
			byte[] key = getKey();
			byte[] shifr = EncodingUtils.base64ToArray(text);
			byte[] result = CryptoUtils.decrypt(shifr, key, ALGORITHM_NAME);
			return new String(result);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Link getImageLink() {
		return resources.createEventLink(EVENT_NAME, encryptedText);
	}

	@OnEvent(EVENT_NAME)
	public StreamResponse onKaptchaImage(String encryptedText) {
		String text = decrypt(encryptedText);
		BufferedImage kapatchImage = coreKaptchaProducer.createImage(text);

		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ImageIO.write(kapatchImage, "jpg", byteArrayOutputStream);
			ByteArrayInputStream bais = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
			// The image is written as JPEG and returned as an inline stream response.
			return new JPEGInline(bais, new String[] { null });

		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void processSubmission(String elementName) {
		// The input is encrypted rather than the ciphertext decrypted, so a match needs the same
		// text to encrypt to the same string.
		String input = encrypt(request.getParameter("inputText"));
		encryptedText = request.getParameter("encryptedText");
		Session session = request.getSession(false);
		String key = SESSION_KEY_PREFIX + resources.getCompleteId();
		Object expected = session == null ? null : session.getAttribute(key);
		if (session != null) {
			// The session copy is cleared after one read, so each captcha can be checked only once
			// and a resubmission fails.
			session.setAttribute(key, null);
		}
		// Without a session, expected is null and the result is false. The posted ciphertext must
		// equal both the encrypted input and the session value.
		value = encryptedText.equals(input) && encryptedText.equals(expected);
	}
}
