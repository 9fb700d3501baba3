/*
 * Lets FreeMarker load .ftl templates through Tapestry's AssetSource. findTemplateSource cuts a
 * requested name down to a base name, resolves it as an asset path and returns the Resource.
 * getReader later opens that Resource as the template text.
 */
package ru.cyneza.geo.web.coretapesry;

import freemarker.cache.TemplateLoader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.tapestry5.ioc.Resource;
import org.apache.tapestry5.services.AssetSource;

public class TapestryAssetsFreemarkerTemplateLoader implements TemplateLoader {
	private final AssetSource assetSource;

	public TapestryAssetsFreemarkerTemplateLoader(AssetSource assetSource) {
		this.assetSource = assetSource;
	}

	@Override
	public Reader getReader(Object templateSource, String encoding)
			throws IOException {
		// Reads with the charset named by the encoding argument.
		return new InputStreamReader(((Resource) templateSource).openStream(), encoding);
	}

	@Override
	public long getLastModified(Object templateSource) {
		// The returned value never changes, so every FreeMarker freshness check sees the same
		// timestamp.
		return 0;
	}

	@Override
	public Object findTemplateSource(String name) throws IOException {
		// Cuts at the first underscore, so "page_en_US" becomes "page.ftl". A name with no
		// underscore gives -1, and substring throws.
		int lastUnderscore = name.indexOf('_');
		// Hack: loos name to template
		name = name.substring(0, lastUnderscore) + ".ftl";

		Resource resource = assetSource.resourceForPath(name);
		if (!resource.exists()) {
			// Null is the TemplateLoader signal that no template exists for this name.
			return null;
		}
		return resource;
	}

	@Override
	public void closeTemplateSource(Object templateSource) throws IOException {

	}

}
