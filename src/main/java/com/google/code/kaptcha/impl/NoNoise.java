package com.google.code.kaptcha.impl;

import com.google.code.kaptcha.NoiseProducer;
import com.google.code.kaptcha.util.Configurable;

import java.awt.image.BufferedImage;

/**
 * Do not create any noise
 */
public class NoNoise extends Configurable implements NoiseProducer
{

    /**
     * Every factor is ignored and the image is left untouched, so callers get back exactly the
     * pixels they passed in.
     */
    @Override
    public void makeNoise(BufferedImage image, float factorOne, float factorTwo, float factorThree, float factorFour)
    {
        // do nothing, just ignore
    }
}
