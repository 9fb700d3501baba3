/*
 * Captcha contract: produce a random text, then render that text as an image.
 */
package ru.cyneza.geo.web.coretapesry.services;

import java.awt.image.BufferedImage;

public interface CoreKaptchaProducer {
    BufferedImage createImage(String captchaText);

    String createText();
}
