/*
 * Copies an uploaded file's content type, bytes and name extension into a new BinaryFileInDb,
 * rethrowing read errors as unchecked exceptions.
 */
package ru.cyneza.geo.web.utils;

import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.apache.tapestry5.upload.services.UploadedFile;

import ru.cyneza.geo.models.BinaryFileInDb;

public class FileUploadHelper {

    public static BinaryFileInDb toBinaryInDb(UploadedFile file) {
        try {
            final BinaryFileInDb fileInDb = new BinaryFileInDb();
            fileInDb.setContentType(file.getContentType());
            fileInDb.setBytes(IOUtils.toByteArray(file.getStream()));
            // The extension is the text after the last dot: photo.tar.gz gives gz, while a name
            // with no dot leaves the extension unset.
            final String[] split = file.getFileName().split("\\.");
            if (split.length > 1) {
                fileInDb.setExtension(split[split.length - 1]);
            }
            return fileInDb;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
