/*
 * Reads and writes objects through desktop streams layered on a buffered data stream over the
 * container's file. When reading, init hands the geometry factory held here to the reader, so the
 * factory must be set before the first load. Changing it afterwards does not affect a reader that
 * is already open. The password is never consulted.
 */
package ru.cyneza.container.serial.objectcontainer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import ru.cyneza.container.serial.stream.DataInputStream;
import ru.cyneza.container.serial.stream.DataOutputStream;
import ru.cyneza.container.serial.stream.DesktopInputStream;
import ru.cyneza.container.serial.stream.DesktopOutputStream;
import ru.cyneza.geo.geom.GeometryFactory;

public class DesktopObjectContainer extends AbstractObjectContainer {

    /**
     * Null until setGeometryFactory is called, and passed to the reader as it is, including null.
     */
    private GeometryFactory geometryFactory;

    @Override
    protected void init() throws NoSuchAlgorithmException, NoSuchPaddingException, IOException, InvalidKeyException,
            InvalidAlgorithmParameterException {
        if (getState() == State.READ) {
            final InputStream inputStream = new FileInputStream(getFileName());
            final DataInputStream dataInputStream = new DataInputStream(new BufferedInputStream(inputStream));
            setInput(new DesktopInputStream(dataInputStream, geometryFactory));
        } else {
            // The append flag is true only for WRITE_APPEND. WRITE_CREATE_NEW opens with false,
            // which truncates any existing file.
            final OutputStream outputStream = new FileOutputStream(getFileName(), getState() == State.WRITE_APPEND);
            final DataOutputStream dataOutputStream = new DataOutputStream(new BufferedOutputStream(outputStream));
            setOutput(new DesktopOutputStream(dataOutputStream));
        }
    }

    public void setGeometryFactory(final GeometryFactory geometryFactory) {
        this.geometryFactory = geometryFactory;
    }

    public GeometryFactory getGeometryFactory() {
        return geometryFactory;
    }
}
