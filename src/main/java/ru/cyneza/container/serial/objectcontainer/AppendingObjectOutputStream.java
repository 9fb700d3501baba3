package ru.cyneza.container.serial.objectcontainer;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Object stream that goes on with a file which already holds one: it writes a reset mark instead of
 * a second stream header, so a single reader reads the old objects and the new ones.
 */
class AppendingObjectOutputStream extends ObjectOutputStream {

    AppendingObjectOutputStream(OutputStream outputStream) throws IOException {
        super(outputStream);
    }

    @Override
    protected void writeStreamHeader() throws IOException {
        reset();
    }
}
