package ru.cyneza.geo.services.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import name.evnevan.jsconfiguration.Configuration;

import org.apache.commons.io.FileUtils;

import ru.cyneza.geo.models.AbstractOrganization;
import ru.cyneza.geo.services.OrganizationLogoService;
import ru.cyneza.geo.services.imaging.ByBigSizeResizer;
import ru.cyneza.geo.services.imaging.ImageProccessResponse;
import ru.cyneza.geo.services.imaging.ImageProccessor;
import ru.cyneza.geo.services.impl.utils.Metadata;
import ru.cyneza.utils.IO;

/**
 * Each logo lives in imagesDir as "<id>_<type>.<format>", with a sibling "<id>_<type>.metadata"
 * properties file holding w, h and f. For example, id 42 as png gives "42_logo.png" and
 * "42_logo.metadata". Without the metadata file a logo counts as absent.
 */
public class OrganizationLogoServiceImpl implements OrganizationLogoService {

    private final static String TYPE = "logo"; // идентификатор типа
    private final static String FORMAT_KEY = "f"; // ключ формата в метаданных
    private final static String HEIGHT_KEY = "h"; // ключ высоты в метаданных
    private final static String WIDTH_KEY = "w"; // ключ ширины в метаданных

    /**
     * Static but filled in the constructor. Every instance shares it, and the resizer from the
     * most recently constructed instance is the one used for "logo".
     */
    private final static Map<String, ImageProccessor> TYPES = new HashMap<String, ImageProccessor>();
    private final int maxLogoSize;
    private String imagesDir;
    private String imagesUrl;

    public OrganizationLogoServiceImpl(Configuration configuration) {
        this.maxLogoSize = configuration.get(Integer.class, "staticContent.logoImages.maxsize");
        imagesDir = configuration.get(String.class, "staticContent.logoImages.folder");
        imagesUrl = configuration.get(String.class, "staticContent.logoImages.url");
        TYPES.put(TYPE, new ByBigSizeResizer(this.maxLogoSize));
    }

    /**
     * Путь к файлу со значениями метаданных
     *
     * @param id
     * @param type
     * @return
     */
    private String getMetadataPath(Serializable id, String type) {
        return genericPath(id, type) + ".metadata";
    }

    /**
     * Получение метаданных изображения
     *
     * @param id
     * @param type
     * @return
     */
    private Metadata getMetadata(Serializable id, String type) {
        String metadataFilePath = getMetadataPath(id, type);
        Metadata metadata;
        try (FileInputStream fis = new FileInputStream(metadataFilePath)) {
            Properties props = new Properties();
            props.load(fis);
            // A missing w or h key makes parseInt throw NumberFormatException, which is not caught
            // here.
            metadata = new Metadata(Integer.parseInt(props.getProperty(WIDTH_KEY)), Integer.parseInt(props.getProperty(HEIGHT_KEY)), props.getProperty(FORMAT_KEY));
        } catch (FileNotFoundException e) {
            // No metadata file means no logo. Callers take null as "absent".
            metadata = null;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return metadata;
    }

    /**
     * Путь к файлу (общий для генерируемых данных и данных)
     *
     * @param id
     * @param type
     * @return
     */
    private String genericPath(Serializable id, String type) {
        // Has no extension. The metadata suffix or the image format is appended by the callers.
        return imagesDir + "/" + id + "_" + type;
    }

    /**
     * Путь к файлу (для получения физического адреса, для получения URL см. метод &gt;{@link #generateUrl(java.io.Serializable, String)})
     *
     * @param id
     * @param type
     * @return
     */
    private String getPath(Serializable id, String type) {
        // The image path can only be resolved once its metadata file exists, because the format
        // comes from that file.
        Metadata metadata = getMetadata(id, type);
        if (metadata == null) {
            return null;
        }
        return genericPath(id, type) + "." + metadata.getFormat();
    }

    private void saveMetadata(Serializable id, String type, Metadata metadata) throws IOException {
        File metadataFile = new File(getMetadataPath(id, type));
        final Properties props = new Properties();
        props.setProperty(WIDTH_KEY, metadata.getWidth() + "");
        props.setProperty(HEIGHT_KEY, metadata.getHeight() + "");
        props.setProperty(FORMAT_KEY, metadata.getFormat());
        try (FileOutputStream fos = new FileOutputStream(metadataFile)) {
            props.store(fos, null);
        }
    }

    // Удалить все файлы логотипа организации из каталога
    private void removeLogo(final Serializable id) {
        File[] toDelete = (new File(imagesDir)).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The underscore bounds the id. Id 4 matches "4_logo.png" but not "42_logo.png".
                return name.startsWith(id + "_");
            }
        });
        // listFiles returns null when the directory is missing or unreadable. Failed deletes are
        // ignored.
        if (toDelete != null) {
            for (File file : toDelete) {
                file.delete();
            }
        }
    }

    /**
     * Создание нового изображения логотипа организации из массива байт
     *
     * @param id - id организации
     * @param byteArray - массив байт изображения
     */
    private void createImage(Serializable id, byte[] byteArray) {
        // Old files go first, so a format change such as png to jpg leaves no stale image behind.
        removeLogo(id);
        for (String type : TYPES.keySet()) {
            ImageProccessor proccessor = TYPES.get(type);
            ImageProccessResponse proccessResponse = proccessor.process(byteArray);
            byte[] data = proccessResponse.getData();
            try {
                Metadata metadata = new Metadata(proccessResponse.getDimenssion().getWidth(), proccessResponse.getDimenssion().getHeight(), proccessResponse.getFormat());
                // Must precede getPath, which reads the format back from this metadata file.
                saveMetadata(id, type, metadata);
                String path = getPath(id, type);
                if (path != null) {
                    File file = new File(path);
                    FileUtils.writeByteArrayToFile(file, data);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Создание URL-а логотипа организации
     *
     * @param id - идентификатор организации
     * @param type - тип изображения
     * @return URL изображения логотипа организации или {@code null},если логотип отсутствует
     */
    private String generateUrl(Serializable id, String type) {
        Metadata metadata = getMetadata(id, type);
        if (metadata == null) {
            return null;
        }
        // The URL uses the same file name as on disk, so it points to the file written by
        // createImage.
        return IO.combineAll(new String[]{imagesUrl, "/", id + "_" + type + "." + metadata.getFormat()});
    }

    /**
     * Возвращает URL логотипа организации
     *
     * @param abstractOrganization - организация, логотип которой запрашивается
     * @return - URL изображения логотипа организации или null, если логотипа нет в наличии
     */
    @Override
    public String getOrganizationLogo(AbstractOrganization abstractOrganization) {
        if (abstractOrganization != null) {
            return generateUrl(abstractOrganization.getId(), TYPE);
        }
        return null;
    }

    /**
     * Сохраняет логотип организации
     *
     * @param abstractOrganization - организация, логотип которой нужно изменить
     * @param byteArray - массив байт нового изображения логотипа организации
     */
    @Override
    public void changeOrganizationLogo(AbstractOrganization abstractOrganization, byte[] byteArray) {
        // Unlike get and delete, there is no null check: a null organization throws.
        createImage(abstractOrganization.getId(), byteArray);
    }

    /**
     * Удалить логотип организации
     *
     * @param abstractOrganization - организация, логотип которой необходимо удалить
     */
    @Override
    public void deleteOrganizationLogo(AbstractOrganization abstractOrganization) {
        if (abstractOrganization == null) {
            return;
        }
        removeLogo(abstractOrganization.getId());
    }

    /**
     * Проверяет, что по пути хранения картинок логотипов существует каталог и если нет,то создаёт его
     */
    @Override
    public void checkDirectory() {
        File dir = new File(imagesDir);
        if (!dir.exists()) {
            // The mkdirs result is ignored.
            dir.mkdirs();
        }
    }
}
