/*
 * Renders the FreeMarker template named view plus ".ftl" to a string, like FtlRenderer, but hands
 * the model to the template unchanged, with no renderHelper entry.
 */
package ru.cyneza.geo.ftl;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

public class FtlRendererV2 {
    private final Configuration configuration;

    public FtlRendererV2(Configuration configuration) throws IOException {
        this.configuration = configuration;
        // The flag is set on the shared Configuration, so it also holds for any other renderer
        // built on it.
        this.configuration.setWhitespaceStripping(Boolean.TRUE);
    }

    public String process(Map<String, Object> model, String view) {
        try {
            Template temp = this.configuration.getTemplate(view + ".ftl");
            StringWriter sw = new StringWriter();
            temp.process(model, sw);

            return sw.toString();
        } catch (Exception e) {
            // IOException and template errors alike become one unchecked exception naming the
            // view.
            throw new RuntimeException("Can`t process template " + view, e);
        }
    }
}
