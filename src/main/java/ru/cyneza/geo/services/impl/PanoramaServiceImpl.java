/*
 * Stores and deletes uploaded files for one organization under
 * templatesLocation/organizations/<orgId>/files/ and reports that organization's folder path.
 * Before a write or delete, isInside checks that the resolved file lies within that files
 * directory. Names that resolve outside it are rejected on save and ignored on delete.
 */
package ru.cyneza.geo.services.impl;

import java.io.File;
import java.io.IOException;

import name.evnevan.jsconfiguration.Configuration;

import org.apache.tapestry5.upload.services.UploadedFile;

import ru.cyneza.geo.services.PanoramaService;
import ru.cyneza.utils.IO;

public class PanoramaServiceImpl implements PanoramaService {

    private static final String ORGANIZATION_TEMPLATE_LOCATION = "organizations/";
    private static final String FILE_LOCATION = "files/";

    private final String templatesLocation;

    public PanoramaServiceImpl(Configuration configuration) {
        templatesLocation = configuration.get(String.class, "staticContent.files.organizationPageTemplates.folder");
    }

    @Override
    public String saveFileToOrg(UploadedFile file, long orgId) {
        // The files directory is created if it does not exist. The value returned at the end is
        // relative ("files/<name>"), not the full disk path.
        File imgDir = new File(IO.combineAll(
            templatesLocation,
            ORGANIZATION_TEMPLATE_LOCATION,
            "" + orgId,
            FILE_LOCATION));

        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }
        File target = new File(IO.combineAll(
            new String[]{templatesLocation,
                ORGANIZATION_TEMPLATE_LOCATION,
                "" + orgId,
                FILE_LOCATION,
                file.getFileName()}));
        // For example, the name "../x.png" resolves to .../organizations/7/x.png, which is outside
        // .../organizations/7/files/. That name throws IllegalArgumentException and nothing is
        // written.
        if (!isInside(imgDir, target)) {
            throw new IllegalArgumentException("Invalid file name: " + file.getFileName());
        }
        file.write(target);
        return IO.combineAll(
            FILE_LOCATION,
            file.getFileName());
    }

    @Override
    public String getPathToOrganizationFolder(long orgId) {
        return IO.combineAll(
        templatesLocation,
        ORGANIZATION_TEMPLATE_LOCATION,
        "" + orgId);
    }

    @Override
    public void deleteFileByName(long orgId, String fileName) {
        File filesDir = new File(IO.combineAll(
            templatesLocation,
            ORGANIZATION_TEMPLATE_LOCATION,
            "" + orgId,
            FILE_LOCATION));
        File file = new File(IO.combineAll(
            new String[]{templatesLocation,
                ORGANIZATION_TEMPLATE_LOCATION,
                "" + orgId,
                FILE_LOCATION,
                fileName}));
        // A file that is missing, or that lies outside the files directory, is left alone without
        // any error.
        if (file.exists() && isInside(filesDir, file)) {
            file.delete();
        }
    }

    /**
     * Compares canonical paths, which resolve ".." segments. The added trailing separator stops a
     * sibling such as "files2" from passing the prefix test for "files", and the directory itself
     * does not pass. An IOException during canonicalisation becomes a RuntimeException.
     */
    private static boolean isInside(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
