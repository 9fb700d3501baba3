/*
 * Passes captcha text and image generation to a Kaptcha DefaultKaptcha, which is configured once
 * in the constructor.
 */
package ru.cyneza.geo.web.coretapesry.services;

import com.google.code.kaptcha.impl.DefaultKaptcha;
import com.google.code.kaptcha.util.Config;

import java.awt.image.BufferedImage;
import java.util.Properties;

public class CoreKaptchaProducerImpl implements CoreKaptchaProducer {
    private final DefaultKaptcha producer;

	public CoreKaptchaProducerImpl(Properties config) {
        producer = new DefaultKaptcha();

		// A null configuration is replaced by empty Properties, so Kaptcha uses its default for
		// every setting.
		if (config == null) {
			config = new Properties();
		}

        producer.setConfig(new Config(config));
	}

	@Override
	public BufferedImage createImage(String captchaText) {
        return producer.createImage(captchaText);
	}

	@Override
	public String createText() {
        return producer.createText();
	}
}
