/*
 * Fetches the text at a URL during each render and outputs it as raw markup. When both param and
 * block are set, every match of the param regex is replaced by the block. The pieces are collected
 * as a list of render commands in a CompositeRenderCommand, which beginRender returns to Tapestry
 * for rendering. A String block is written raw, and a Block is queued as a render command.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.googlecode.dalbeno.log.LoggerFactory;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.tapestry5.Block;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.runtime.RenderCommand;
import org.apache.tapestry5.runtime.RenderQueue;
import org.slf4j.Logger;

import ru.cyneza.geo.services.internal.CompositeRenderCommand;

public class HtmlResource {
	private static final Logger LOGGER = LoggerFactory.make();

	/**
	 * URL адрес ресурса
	 */
	@Parameter(required = true, allowNull = false)
	private String url;

	/**
	 * Строка, которая заменяется внутри контента на block
	 */
	@Parameter
	private String param;
	@Parameter
	private Object block;

	/**
	 * The URL is fetched on every render, with no caching.
	 */
	public Object beginRender(MarkupWriter writer) {

		CompositeRenderCommand renderCommand = new CompositeRenderCommand();

		// If either param or block is missing, the whole page is written unchanged as one string.
		if (param != null && block != null) {
			renderContent(renderCommand, getHtml());
		} else {
			addString(renderCommand, getHtml());
		}

		return renderCommand;
	}

	/**
	 * Получить HTML содержимое
	 *
	 * @return
	 */
	private String getHtml() {
		// Any failure while opening or reading the URL is logged by message only and yields an
		// empty string, so the component then renders nothing.
		InputStream inputStream = null;
		try {
			URL urlconnection = new URL(url);
			URLConnection openConnection = urlconnection.openConnection();
			inputStream = openConnection.getInputStream();
			// The response is always decoded as UTF-8, whatever charset the server declares.
			return IOUtils.toString(inputStream, "UTF-8");
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			return "";
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

	/**
	 * Пройти по всему содержимому в поисках параметра (param)
	 *
	 * @param renderCommand
	 * @param content
	 */
	private void renderContent(CompositeRenderCommand renderCommand, String content) {
		// param is compiled as a regular expression, so characters such as . or ( in it have regex
		// meaning.
		Pattern pattern = Pattern.compile(param);
		Matcher matcher = pattern.matcher(content);
		int lastIndex = 0;
		// The content is split around each match. For "a<X>b<X>c" with param "<X>", the commands
		// are "a", block, "b", block, "c".
		while (matcher.find()) {
			addString(renderCommand, content.substring(lastIndex, matcher.start()));
			addParam(renderCommand);
			lastIndex = matcher.end();
		}
		// Writes the tail after the last match, or the whole content when nothing matched.
		addString(renderCommand, content.substring(lastIndex, content.length()));
	}

	/**
	 * A block that is neither a String nor a Block adds nothing, so each match is simply removed.
	 */
	private void addParam(CompositeRenderCommand renderCommand) {
		if (block != null) {
			if (block instanceof String) {
				addString(renderCommand, (String) block);
			} else if (block instanceof Block) {
				addBlock(renderCommand, (Block) block);
			}
		}
	}

	/**
	 * The string is written with writeRaw, so markup in fetched content or in a String block is
	 * not escaped.
	 */
	private void addString(CompositeRenderCommand renderCommand, final String string) {
		renderCommand.addRenderCommand(new RenderCommand() {
			public void render(MarkupWriter writer, RenderQueue queue) {
				writer.writeRaw(string);
			}
		});
	}

	private void addBlock(CompositeRenderCommand renderCommand, Block block) {
		// The Block is cast straight to RenderCommand and queued in place of the match.
		renderCommand.addRenderCommand((RenderCommand) block);
	}

}
