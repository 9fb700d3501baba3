package ru.cyneza.geo.services;

import com.googlecode.telvelix.dao.DaoManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

import ru.cyneza.geo.server.PathHelper;
import ru.cyneza.geo.services.impl.utils.FileInFSMetadata;

/**
 * Stores binary files on disk under fileFolder, named "<id>.<extension>". Next to each file sits a
 * "<id>.metadata" properties file holding the format under key "f" and the byte length under key
 * "l". The extension used by getPath, getURL and isExists is always read back from that metadata,
 * so metadata must exist before the data file can be found. create writes it first for that
 * reason. fileFolder and fileUrl have no defaults and must be set before use.
 */
public class FileService {

    private static final String METADATA = ".metadata";
    private static final String FORMAT_KEY = "f";
    private static final String LENGTH_KEY = "l";

    private DaoManager daoManager;

    private PathHelper pathHelper;

    /**
     * Public and also assignable through setFileFolder and setFileUrl; genericPath and generateUrl
     * read them on every call.
     */
    public String fileFolder;
    public String fileUrl;

    public FileService(DaoManager daoManager, PathHelper pathHelper) {
        this.daoManager = daoManager;
        this.pathHelper = pathHelper;
    }

    public void create(Long id, String extension, byte[] bytes) {
        try {
            FileInFSMetadata metadata = new FileInFSMetadata();
            metadata.setFormat(extension);
            metadata.setSize(bytes.length);
            // Metadata goes first because getPath reads the extension from it: id 5 with "pdf"
            // writes folder/5.metadata, then folder/5.pdf.
            saveMetadata(id, metadata);
            String path = getPath(id);
            FileUtils.writeByteArrayToFile(new File(path), bytes);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void saveMetadata(Long id, FileInFSMetadata metadata) throws IOException {
        Properties props = new Properties();
        props.setProperty(FORMAT_KEY, metadata.getFormat());
        props.setProperty(LENGTH_KEY, String.valueOf(metadata.getSize()));

        File metadataFile = new File(getMetadataPath(id));
        try (FileOutputStream fos = new FileOutputStream(metadataFile)) {
            props.store(fos, null);
        }
    }

    public void remove(Long id) {
        // Both paths are computed before anything is deleted, because once the metadata is gone
        // getPath could no longer recover the extension.
        String path = getPath(id);
        String metadataPath = getMetadataPath(id);
        if (new File(path).exists()) {
            FileUtils.deleteQuietly(new File(path));
        }
        if (new File(metadataPath).exists()) {
            FileUtils.deleteQuietly(new File(metadataPath));
        }
    }

    public boolean isExists(Long id) {
        return new File(getPath(id)).exists();
    }

    private String genericPath(Long id) {
        // Plain concatenation: fileFolder "/data/files" and id 7 give "/data/files/7".
        return fileFolder + "/" + id;
    }

    public String getPath(Long id) {
        // When no metadata exists, the extension comes from a freshly constructed
        // FileInFSMetadata.
        return genericPath(id) + "." + getMetadata(id).getFormat();
    }

    private String getMetadataPath(Long id) {
        return genericPath(id) + METADATA;
    }

    public FileInFSMetadata getMetadata(Long id) {
        Properties props = new Properties();

        // A missing metadata file yields an empty object instead of an error; read failures are
        // wrapped in RuntimeException, and a missing "l" entry makes Integer.parseInt throw
        // NumberFormatException.
        if (new File(getMetadataPath(id)).exists()) {
            try (FileInputStream fis = new FileInputStream(getMetadataPath(id))) {
                props.load(fis);
                FileInFSMetadata metadata = new FileInFSMetadata();
                metadata.setFormat(props.getProperty(FORMAT_KEY));
                metadata.setSize(Integer.parseInt(props.getProperty(LENGTH_KEY)));
                return metadata;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else {
            return new FileInFSMetadata();
        }
    }

    public String getURL(Long id) {
        return generateUrl(id);
    }

    public void ensureDirectory() {
        File dir = new File(fileFolder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public Integer getSize(Long id) {
        return getMetadata(id).getSize();
    }

    public void checkDirectory() {
        // Same as ensureDirectory; mkdirs also creates any missing parent folders.
        ensureDirectory();
    }

    private String generateUrl(Long id) {
        FileInFSMetadata metadata = getMetadata(id);
        // With fileUrl "/files", id 7 and format "pdf" this gives "/files/7.pdf".
        return fileUrl + "/" + id + "." + metadata.getFormat();
    }

    public void setDaoManager(DaoManager daoManager) {
        this.daoManager = daoManager;
    }

    public DaoManager getDaoManager() {
        return daoManager;
    }

    public void setPathHelper(PathHelper pathHelper) {
        this.pathHelper = pathHelper;
    }

    public PathHelper getPathHelper() {
        return pathHelper;
    }

    public void setFileFolder(String fileFolder) {
        this.fileFolder = fileFolder;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFolderUrl() {
        // Returns the same value as fileUrl, the base that generateUrl builds on.
        return fileUrl;
    }
}
