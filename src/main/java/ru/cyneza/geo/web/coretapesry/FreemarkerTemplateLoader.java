/*
 * FreeMarker template loader that resolves template names to Tapestry resources under a fixed
 * directory prefix. findTemplateSource returns the Resource that getReader later opens with the
 * encoding FreeMarker supplies.
 */
package ru.cyneza.geo.web.coretapesry;

import freemarker.cache.TemplateLoader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.tapestry5.ioc.Resource;
import org.apache.tapestry5.services.AssetSource;

public class FreemarkerTemplateLoader implements TemplateLoader {
    private final AssetSource assetSource;
    private final String dir;

    public FreemarkerTemplateLoader(AssetSource assetSource, String dir) {
        this.assetSource = assetSource;
        this.dir = dir;
    }

    @Override
    public Reader getReader(Object templateSource, String encoding) throws IOException {
        return new InputStreamReader(((Resource)templateSource).openStream(), encoding);
    }

    @Override
    public long getLastModified(Object templateSource) {
        // The timestamp is constant, so FreeMarker never sees a template as changed and keeps
        // using its cached copy.
        return 0L;
    }

    @Override
    public Object findTemplateSource(String name) throws IOException {
        // strip the locale suffix appended by FreeMarker
        int lastUnderscore = name.indexOf('_');
        // Everything from the first underscore onward is dropped. For example, with dir "ftl/" the
        // name "menu_ru_RU" becomes "ftl/menu.ftl", so names passed in must contain an underscore.
        name = dir + name.substring(0, lastUnderscore) + ".ftl";
        Resource resource = assetSource.resourceForPath(name);
        // Returning null tells MultiTemplateLoader to try its next loader.
        if(!resource.exists()) return null;

        return resource;
    }

    @Override
    public void closeTemplateSource(Object templateSource) throws IOException {

    }
}
