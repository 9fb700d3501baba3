/*
 * Builds Tapestry stream responses for files stored as BinaryFileInDb records. Overloads that take
 * an id first load the record through a DAO, then delegate to the overload that takes the record
 * itself. Inline responses can crop and resize image bytes, while attachment responses set a
 * download name and an extension. Each id-taking overload returns null for a null id without doing
 * a lookup.
 */
package ru.cyneza.geo.web.utils.tapestry;

import com.googlecode.telvelix.dao.DaoManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.tapestry5.StreamResponse;

import ru.cyneza.geo.dao.DaoManagerServer;
import ru.cyneza.geo.models.BinaryFileInDb;
import ru.cyneza.geo.models.social.ImageHelper2;
import ru.cyneza.geo.web.utils.ImageContentTypeHelper;

public class ResponseHelper {

    public static StreamResponse imageInlineResponse(Long imageId, DaoManager daoManager) {
        if (imageId == null)
            return null;
        
        BinaryFileInDb image = daoManager.getGenericDao().findById(BinaryFileInDb.class, imageId);
        InputStream is = new ByteArrayInputStream(image.getBytes());
        return new CostomizableInlineResponse(is, image.getContentType());
    };
    
    public static StreamResponse imageInlineResponse(BinaryFileInDb file, Integer width, Integer height) {
        byte[] bytes = file.getBytes();
        
        // Bytes are resized only when both width and height are given; if either is null, the
        // stored bytes are sent unchanged.
        if (width != null && height != null)
            bytes = ImageHelper2.cropAndResize(file.getBytes(), width, height).getData();
        InputStream is = new ByteArrayInputStream(bytes);
        return new CostomizableInlineResponse(is, file.getContentType());
    }
    
    public static StreamResponse imageInlineResponse(Long imageId, Integer width, Integer height, DaoManagerServer daoManager) {
        if (imageId == null)
            return null;
        
        // Unlike the other id-taking overloads, this one looks the record up through
        // DaoManagerServer.findById rather than through a generic DAO.
        BinaryFileInDb image = daoManager.findById(BinaryFileInDb.class, imageId);
        return imageInlineResponse(image, width, height);
    }
    
    public static StreamResponse imageAttachmentResponse(Long imageId, DaoManager daoManager) {
        // The download name defaults to "default".
        return imageAttachmentResponse(imageId, "default", daoManager);
    }
    
    public static StreamResponse imageAttachmentResponse(Long imageId, String name, DaoManager daoManager) {
        if (imageId == null)
            return null;
        
        BinaryFileInDb file = daoManager.getGenericDao().findById(BinaryFileInDb.class, imageId);
        return imageAttachmentResponse(file, name);
    };
    
    public static StreamResponse imageAttachmentResponse(BinaryFileInDb file, String name) {
        InputStream is = new ByteArrayInputStream(file.getBytes());
        String extension = file.getExtension();
        // An extension stored on the record takes precedence; only when it is null is one derived
        // from the content type.
        if (extension == null)
            extension = ImageContentTypeHelper.getExtension(file.getContentType());
        
        return new CostomizableAttachmentResponse(is, file.getContentType(), name, extension);
        
    }
    
}
