/*
 * Component that links to a file stored in the database. getLink builds an event link that carries
 * the file id and display name. The handler for that event streams the file back through
 * ResponseHelper.
 */
package ru.cyneza.geo.web.components;

import com.googlecode.telvelix.dao.DaoManager;

import javax.annotation.Resource;

import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.Link;
import org.apache.tapestry5.StreamResponse;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.ioc.annotations.Inject;

import ru.cyneza.geo.models.BinaryFileInDb;
import ru.cyneza.geo.web.utils.tapestry.ResponseHelper;

public class AttachedFileFromDb {

    @Resource
    private DaoManager daoManager;

    @Inject
    private ComponentResources resources;

    @Parameter(required = true)
    private BinaryFileInDb source;

    @Parameter
    private String name;

    public Link getLink() {
        // The link context is the required source's id followed by the optional name, so onImage
        // receives them in that order.
        return resources.createEventLink("image", source.getId(), name);
    }

    /**
     * Tapestry calls this for the image event; its two parameters are decoded from the context
     * built by getLink.
     */
    public StreamResponse onImage(Long fileId, String name) {
        return ResponseHelper.imageAttachmentResponse(fileId, name, daoManager);
    }

}
