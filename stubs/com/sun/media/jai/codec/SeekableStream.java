package com.sun.media.jai.codec;

import java.io.InputStream;

/**
 * Stand-in for the JAI codec's seekable stream (JAI is served by no registry): an input stream
 * that JAI.create("stream", ...) decodes with ImageIO.
 */
public abstract class SeekableStream extends InputStream {
}
