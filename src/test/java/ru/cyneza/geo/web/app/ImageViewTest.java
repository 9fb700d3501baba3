/*
 * Stores a blank 80×40 PNG in the database, fetches it through the URL with width and height 20,
 * and checks the content type and the size of the returned image.
 */
package ru.cyneza.geo.web.app;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;

import ru.cyneza.geo.models.BinaryFileInDb;

/**
 * ImageView (ct/imageview/ID/WIDTH/HEIGHT) streams an image stored in the database, resized.
 */
public class ImageViewTest {

    @Test
    public void streamsResizedImage() throws Exception {
        String base = WebAppRunner.start();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        BinaryFileInDb file = new BinaryFileInDb();
        file.setContentType("image/png");
        file.setBytes(png.toByteArray());
        WebAppRunner.save(file);

        // The path ends in ID/WIDTH/HEIGHT, here the stored file's id followed by 20 and 20.
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/ct/imageview/" + file.getId() + "/20/20").openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("image/png", c.getContentType());
        BufferedImage image = ImageIO.read(c.getInputStream());
        // The source is 80×40 (2:1), yet both sides come back as 20, so the image is scaled to the
        // exact size asked for rather than keeping its proportions.
        assertEquals(20, image.getWidth());
        assertEquals(20, image.getHeight());
    }
}
