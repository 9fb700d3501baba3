/*
 * Stores one processed copy of an image per type from getTypes, writing it to
 * "<id>_<type>.<format>" in the images directory beside "<id>_<type>.metadata", a properties file
 * with width, height and format. Paths, URLs, sizes and content types all come from that metadata,
 * read from an in-memory cache backed by the files. Since a file name's extension comes from the
 * metadata, the metadata for a type must be saved before its path is built, as createImage does.
 * Subclasses supply the directory, the base URL and the type-to-processor map.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.dalbeno.log.LoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import name.evnevan.jsconfiguration.Configuration;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;

import ru.cyneza.geo.server.PathHelper;
import ru.cyneza.geo.services.ImageService;
import ru.cyneza.geo.services.imaging.Dimenssion;
import ru.cyneza.geo.services.imaging.ImageProccessResponse;
import ru.cyneza.geo.services.imaging.ImageProccessor;
import ru.cyneza.geo.services.impl.utils.Metadata;
import ru.cyneza.utils.IO;

public abstract class AbstractImageService implements ImageService {

    private static final Logger logger = LoggerFactory.make();
    /**
     * Property keys used in every metadata file; getMetadata reads the same keys, so renaming them
     * leaves existing files unparseable.
     */
    private static final String FORMAT_KEY = "f";
    private static final String HEIGHT_KEY = "h";
    private static final String WIDTH_KEY = "w";
    private DaoManager daoManager;
    private PathHelper pathHelper;
    private Configuration configuration;
    /**
     * Metadata per id and type, filled by saveMetadata and by the first disk read in getMetadata,
     * and emptied by removeImage and removeFromCach.
     */
    private final Map<IdTypeKey, Metadata> metadataCache = new ConcurrentHashMap<IdTypeKey, Metadata>();

    protected abstract String getImagesDir();

    protected abstract String getImagesUrl();

    /**
     * createImage reads the key set once and then calls this again for each key, so the returned
     * keys and processors must stay the same between calls.
     */
    protected abstract Map<String, ImageProccessor> getTypes();

    public AbstractImageService(DaoManager daoManager, PathHelper pathHelper, Configuration configuration) {
        this.daoManager = daoManager;
        this.pathHelper = pathHelper;
        this.configuration = configuration;
    }

    @Override
    public void createImage(Serializable id, byte[] byteArray) throws RuntimeException {
        // Clears every file of this id first, so outputs of types no longer in getTypes do not
        // remain.
        cleanFor(id);

        for (String tname : getTypes().keySet()) {
            ImageProccessor proccessor = getTypes().get(tname);

            // A processor exception escapes the loop, leaving earlier types written and later ones
            // absent.
            ImageProccessResponse proccessResponse = proccessor.process(byteArray);

            byte[] data = proccessResponse.getData();

            try {
                Metadata metadata = new Metadata(proccessResponse.getDimenssion().getWidth(),
                        proccessResponse.getDimenssion().getHeight(),
                        proccessResponse.getFormat());
                // Must come before getPath, which takes the file extension from the metadata; in
                // the other order the path would use older metadata or "unknown".
                saveMetadata(id, tname, metadata);
                String path = getPath(id, tname);
                File file = new File(path);
                FileUtils.writeByteArrayToFile(file, data);
            } catch (IOException e) {
                throw new RuntimeException(e);
            } catch (NullPointerException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected void cleanFor(final Serializable id) {
        File[] toDelete = new File(getDirectoryPath()).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Prefix match on "<id>_": for id 42 it removes "42_thumb.jpg" and
                // "42_thumb.metadata" but not "142_thumb.jpg".
                return name.startsWith(id + "_");
            }
        });
        // listFiles returns null when the directory is missing or unreadable; failed deletes are
        // ignored.
        if (toDelete != null) {
            for (File file : toDelete) {
                file.delete();
            }
        }
    }

    protected void saveMetadata(Serializable id, String type, Metadata metadata) throws IOException, NullPointerException {
        File metadataFile = new File(getMetadataPath(id, type));
        Properties props = new Properties();
        props.setProperty(WIDTH_KEY, metadata.getWidth() + "");
        props.setProperty(HEIGHT_KEY, metadata.getHeight() + "");
        props.setProperty(FORMAT_KEY, metadata.getFormat());
        // The cache is updated before the file is written, so a failed write still leaves the new
        // metadata cached.
        metadataCache.put(IdTypeKey.get(id, type), metadata);
        // Opening fails with FileNotFoundException when the directory is missing; ensureDirectory
        // or checkDirectory creates it.
        FileOutputStream fos = new FileOutputStream(metadataFile);
        try {
            props.store(fos, null);
        } finally {
            fos.close();
        }
    }

    @Override
    public void removeImage(Serializable id) {
        for (String tname : getTypes().keySet()) {
            // Paths are built while the metadata still exists, since getPath needs it for the
            // extension.
            String path = getPath(id, tname);
            String metadataPath = getMetadataPath(id, tname);
            FileUtils.deleteQuietly(new File(path));
            FileUtils.deleteQuietly(new File(metadataPath));

            metadataCache.remove(IdTypeKey.get(id, tname));
        }
    }

    /**
     * Forgets cached metadata for every type but leaves the files, so the next getMetadata rereads
     * them from disk.
     */
    protected void removeFromCach(final Serializable id) {
        for (String tname : getTypes().keySet()) {
            metadataCache.remove(IdTypeKey.get(id, tname));
        }
    }

    @Override
    public boolean isExistsImage(Serializable id) {
        Set<String> keys = getTypes().keySet();
        if (keys.isEmpty()) {
            return false;
        }
        // Only the first type in the map's iteration order is checked; its file stands for the
        // whole image.
        return isExistsImage(id, keys.iterator().next());
    }

    @Override
    public boolean isExistsImage(Serializable id, String type) {
        return new File(getPath(id, type)).exists();
    }

    private final String genericPath(Serializable id, String type) {
        // For images dir "/img", id 42 and type "thumb" this gives "/img/42_thumb"; getPath adds
        // ".jpg" for format jpg, and getMetadataPath adds ".metadata".
        return getDirectoryPath() + "/" + id + "_" + type;
    }

    @Override
    public String getPath(Serializable id, String type) {
        Metadata metadata = getMetadata(id, type);
        return genericPath(id, type) + "." + metadata.getFormat();
    }

    @Override
    public String getMetadataPath(Serializable id, String type) {
        return genericPath(id, type) + ".metadata";
    }

    @Override
    public Metadata getMetadata(Serializable id, String type) {
        IdTypeKey key = IdTypeKey.get(id, type);
        // Checks the cache, then the metadata file; a missing file is logged and answered with 0,
        // 0 and "unknown", which is not cached, so later calls retry the file.
        Metadata metadata = metadataCache.get(key);
        if (metadata == null) {
            String metadataFilePath = getMetadataPath(id, type);
            try {
                Properties props = new Properties();
                FileInputStream fis = new FileInputStream(metadataFilePath);
                try {
                    props.load(fis);
                } finally {
                    fis.close();
                }
                // A file lacking w or h makes parseInt throw NumberFormatException, which is not
                // caught here.
                metadata = new Metadata(
                        Integer.parseInt(props.getProperty(WIDTH_KEY)),
                        Integer.parseInt(props.getProperty(HEIGHT_KEY)),
                        props.getProperty(FORMAT_KEY));
                metadataCache.put(key, metadata);
            } catch (FileNotFoundException ex) {
                logger.warn("Metadata file not found, looking at '" + metadataFilePath + "'");
                metadata = newUnknowMetadata();
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }
        return metadata;
    }

    private Metadata newUnknowMetadata() {
        return new Metadata(0, 0, "unknown");
    }

    @Override
    public String getDirectoryPath() {
        return getImagesDir();
    }

    @Override
    public String getURL(Serializable id, String type) {
        return generateUrl(id, type);
    }

    public void ensureDirectory() {
        // Creates the images directory with any missing parents, without which saveMetadata cannot
        // write; checkDirectory does the same.
        File dir = new File(getDirectoryPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    public Dimenssion getSize(Serializable id, String type) {
        Metadata metadata = getMetadata(id, type);
        return new Dimenssion(metadata.getWidth(), metadata.getHeight());
    }

    public void checkDirectory() {
        File dir = new File(getDirectoryPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    protected String generateUrl(Serializable id, String type) {
        Metadata metadata = getMetadata(id, type);
        String imagesUrl = getImagesUrl();
        // Builds the URL from the same "<id>_<type>.<format>" name as the stored file, under the
        // subclass's base URL.
        return IO.combineAll(imagesUrl, "/", id + "_" + type + "." + metadata.getFormat());
    }

    @Override
    public byte[][] getBytes(Serializable id) {
        try {
            // Slot i holds the file bytes for the i-th key in the map's iteration order; a missing
            // file for any type fails the whole call.
            byte[][] result = new byte[getTypes().keySet().size()][];
            List<String> keys = new ArrayList<String>(getTypes().keySet());
            for (int i = 0; i < keys.size(); i++) {
                result[i] = FileUtils.readFileToByteArray(new File(getPath(id, keys.get(i))));
            }
            return result;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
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

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    @Override
    public String getContentType(Serializable id, String type) {
        // Format "png" gives "image/png"; missing metadata gives "image/unknown".
        return "image/" + getMetadata(id, type).getFormat();
    }

    /**
     * Cache key made of the id's string form and the type, so a Long 42 and a String "42" map to
     * one entry.
     */
    private static class IdTypeKey {

        private final String id;
        private final String type;
        private int hashCode = -1;

        public static IdTypeKey get(Serializable id, String type) {
            // A null id becomes the text "null" here and is keyed like any other id.
            return new IdTypeKey(id + "", type);
        }

        private IdTypeKey(String id, String type) {
            if (id == null) {
                throw new IllegalArgumentException("id can't be null for key object");
            }
            if (type == null) {
                throw new IllegalArgumentException("format can't be null for key object");
            }
            this.id = id;
            this.type = type;
        }

        @Override
        public int hashCode() {
            // -1 marks a hash not yet computed; a real hash of -1 is simply recomputed on each
            // call, with the same result.
            if (hashCode == -1) {
                hashCode = id.hashCode() + type.hashCode() * 31;
            }
            return hashCode;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof IdTypeKey)) {
                return false;
            }

            IdTypeKey other = (IdTypeKey) obj;
            return other.id.equals(id) && other.type.equals(type);
        }
    }

    @Override
    public String getImagesFolderUrl() {
        return getImagesUrl();
    }
}
