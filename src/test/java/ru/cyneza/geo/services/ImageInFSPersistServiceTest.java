/*
 * Stores a blank 400 by 200 JPEG through JPA, reads it back, and checks the sized files the
 * file-system image service writes for it and the square crop made by the image helper. The entity
 * manager is cleared before find, so the bytes used afterwards come from a fresh load of the
 * stored row and not from the instance just persisted.
 */
package ru.cyneza.geo.services;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.apache.commons.io.FileUtils;
import org.hibernate.ejb.HibernatePersistence;
import org.junit.Test;

import ru.cyneza.geo.models.BinaryFileInDb;
import ru.cyneza.geo.models.social.ImageHelper;

/**
 * An image kept in the server database is cropped to the service's two sizes and scaled to cover
 * a box by the JAI helper.
 */
public class ImageInFSPersistServiceTest {

    @Test
    public void scalesAndCropsStoredImage() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);

        EntityManagerFactory factory = new HibernatePersistence().createEntityManagerFactory("geoserver", System.getProperties());
        EntityManager em = factory.createEntityManager();
        BinaryFileInDb stored;
        try {
            em.getTransaction().begin();
            BinaryFileInDb file = new BinaryFileInDb();
            file.setBytes(jpeg.toByteArray());
            file.setContentType("image/jpeg");
            em.persist(file);
            em.getTransaction().commit();
            em.clear();
            stored = em.find(BinaryFileInDb.class, file.getId());
        } finally {
            em.close();
            factory.close();
        }

        File dir = new File(ImageInFSPersistService.IMAGES_DIR);
        // Recorded so the finally block deletes the images folder only if this test created it.
        boolean existed = dir.exists();
        // The file operations called here need none of the constructor's collaborators.
        ImageInFSPersistService service = new ImageInFSPersistService(null, null, null);
        try {
            service.ensureDirectory();
            // createImage writes the sized copies under the image id, and the checks that follow
            // read them back by that id.
            service.createImage(stored.getId(), stored.getBytes());
            assertEquals(340, service.getSize(stored.getId(), ImageInFSPersistService.LARGE).getWidth());
            assertEquals(255, service.getSize(stored.getId(), ImageInFSPersistService.LARGE).getHeight());
            assertEquals("image/JPEG", service.getContentType(stored.getId(), ImageInFSPersistService.LARGE));
            BufferedImage small = ImageIO.read(new File(service.getPath(stored.getId(), ImageInFSPersistService.SMALL)));
            assertEquals(60, small.getWidth());
            assertEquals(60, small.getHeight());
        } finally {
            // Removes the written files even when an assertion fails.
            service.removeImage(stored.getId());
            if (!existed) {
                FileUtils.deleteDirectory(dir);
            }
        }

        // Asking for 100 by 100 from a 2:1 source must give exactly that size, so the helper has
        // to crop as well as scale.
        BufferedImage covered = ImageIO.read(new ByteArrayInputStream(ImageHelper.cropAndResize(stored.getBytes(), 100, 100)));
        assertEquals(100, covered.getWidth());
        assertEquals(100, covered.getHeight());
    }
}
