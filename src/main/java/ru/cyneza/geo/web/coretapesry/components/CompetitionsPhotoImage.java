/*
 * Writes an img tag for a competition photo, but only when the image service reports that the
 * image exists; otherwise nothing is rendered.
 */
package ru.cyneza.geo.web.coretapesry.components;

import java.io.Serializable;

import javax.annotation.Resource;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.BeginRender;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.Request;

import ru.cyneza.geo.services.ImageService;

public class CompetitionsPhotoImage {

    @Parameter(required = true, allowNull = false)
    private Serializable imageId;

    @Parameter(defaultPrefix = BindingConstants.LITERAL, value = "default")
    private String format;

    @Parameter(defaultPrefix = BindingConstants.LITERAL)
    private String profilePath;

    @Inject
    private Request request;

    @Resource
    private ImageService competitionImageService;

    @BeginRender
    public void renderMessage(MarkupWriter writer) {
        String ctx;
        // profilePath, when given, replaces the context path as the base of the URL. For example,
        // id 42 with the default format gives base + "/competition-photos/42_default.JPEG".
        if (profilePath == null) {
            ctx = request.getContextPath();
        }
        else {
            ctx = profilePath;
        }
        if(competitionImageService.isExistsImage(imageId)) {
        writer.element("img", "alt", "", "src", ctx + "/competition-photos/" + imageId + "_" + format + ".JPEG");

        writer.end();
        }
    }
}
