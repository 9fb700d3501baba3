package com.sun.media.jai.codec;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Stand-in for the JAI codec's stream over a byte array (JAI is served by no registry).
 */
public class ByteArraySeekableStream extends SeekableStream {

    private final ByteArrayInputStream in;

    public ByteArraySeekableStream(byte[] src) throws IOException {
        in = new ByteArrayInputStream(src);
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }
}
