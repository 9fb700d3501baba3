package com.sun.media.jai.codec;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the JAI codec's stream over a file (JAI is served by no registry).
 */
public class FileSeekableStream extends SeekableStream {

    private final InputStream in;

    public FileSeekableStream(String name) throws IOException {
        in = new BufferedInputStream(new FileInputStream(name));
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
