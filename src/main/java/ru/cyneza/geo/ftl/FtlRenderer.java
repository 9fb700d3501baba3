/*
 * Renders the FreeMarker template named view plus ".ftl" into a string. Before rendering it puts
 * the current RenderHelper into the model under "renderHelper". The constructor turns on
 * whitespace stripping in the passed Configuration itself. Any failure while loading or processing
 * is rethrown unchecked, with the view name in the message.
 */
package ru.cyneza.geo.ftl;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

import ru.cyneza.geo.web.render.RenderHelper;

/**
 *         utils class for ftl render
 */
public class FtlRenderer {
    private final Configuration configuration;
    private RenderHelper renderHelper;

    public FtlRenderer(Configuration configuration) throws IOException {
        this.configuration = configuration;
        this.configuration.setWhitespaceStripping(Boolean.TRUE);
    }

    public String process(Map<String, Object> model, String view) {
        try {
            Template temp = this.configuration.getTemplate(view + ".ftl");
            StringWriter sw = new StringWriter();
            // This writes into the caller's map, so the map must be mutable. It replaces any
            // existing "renderHelper" entry, and stores null if setRenderHelper was never called.
            model.put("renderHelper", renderHelper);
            temp.process(model, sw);

            return sw.toString();
        } catch (Exception e) {
            throw new RuntimeException("Can`t process template " + view, e);
        }
    }

    public void setRenderHelper(RenderHelper renderHelper) {
        this.renderHelper = renderHelper;
    }

    public RenderHelper getRenderHelper() {
        return renderHelper;
    }
}
