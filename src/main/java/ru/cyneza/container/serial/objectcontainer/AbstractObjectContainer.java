/*
 * Writes or reads a sequence of Serializable objects in a file through a stream that is opened
 * only on the first save or load. The state, file name and optional password are set first.
 * Subclasses implement init to open the file as the state asks and install the stream through
 * setInput or setOutput. save wraps every failure in ObjectContainerException, while load logs
 * problems and returns null instead.
 */
package ru.cyneza.container.serial.objectcontainer;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.container.serial.stream.InputStream;
import ru.cyneza.container.serial.stream.OutputStream;

public abstract class AbstractObjectContainer {

    /**
     * READ makes init build an input stream. Both write states build an output stream and differ
     * only in the append flag the subclasses pass when opening the file.
     */
    public static enum State {
        READ, WRITE_CREATE_NEW, WRITE_APPEND
    }

    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Null until setState is called. With a null state, save takes the write path and load throws.
     */
    private State state;

    private String fileName;
    private String password;

    private OutputStream output;
    private InputStream input;

    public AbstractObjectContainer() {
    }

    public State getState() {
        return state;
    }

    public void setState(final State state) {
        this.state = state;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    protected abstract void init() throws NoSuchAlgorithmException, NoSuchPaddingException, IOException,
            InvalidKeyException, InvalidAlgorithmParameterException;

    /**
     * Picks which stream to close from the current state, so the state should not change between
     * init and close. Does nothing if no stream was opened.
     */
    public void close() {
        try {
            if (state == State.READ) {
                if (input != null) {
                    input.close();
                }
            } else if (output != null) {
                output.close();
            }
        } catch (IOException e) {
            throw new ObjectContainerException("Close failed", e);
        }
    }

    public void save(final Serializable object) {
        if (state == State.READ) {
            throw new ObjectContainerException("Created for save");
        }
        try {
            // The first save opens the stream. If init throws, output stays null and the next save
            // tries init again.
            if (output == null) {
                init();
            }
            output.writeObject(object);
        } catch (Exception e) {
            throw new ObjectContainerException("Save object failed", e);
        }
    }

    public Serializable load() {
        if (state != State.READ) {
            throw new ObjectContainerException("Created for load");
        }
        if (input == null) {
            // Checked before init so that a missing file gives a warning and null rather than an
            // exception. A null result can therefore mean a missing file, a failed init, a read
            // error or a stored null.
            if (!new File(getFileName()).exists()) {
                log.warn("File not exists. Return null value for object");
                return null;
            }
            try {
                init();
            } catch (final StreamCorruptedException sce) {
                log.error("Can`t init object container. Wrong format stream.");
                return null;
            } catch (final Exception e) {
                log.error("Error initializing object container on read", e);
                return null;
            }
        }
        try {
            return input.readObject();
        } catch (Exception e) {
            log.error("Error load object from container", e);
            return null;
        }
    }

    protected String getPassword() {
        return password;
    }

    protected void setOutput(final OutputStream output) {
        this.output = output;
    }

    protected void setInput(final InputStream input) {
        this.input = input;
    }
}
