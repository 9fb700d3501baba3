/*
 * Answers a POST with a tiny HTML page whose script calls a callback on the top window. It passes
 * the request's xdh:method and xdh:params values as two quoted string arguments.
 */
package ru.cyneza.geo.web;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;

public class GISAPIReceiverServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	public static final String URL_TO_MAP = "GISAPIReceiver";

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		resp.getWriter().write("<html> <head> <script>");
		// A missing parameter stays null; escapeJavaScript returns null and String.format prints
		// it as "null" inside the quotes.
		String params = req.getParameter("xdh:params");
		String method = req.getParameter("xdh:method");
		resp.setContentType("text/html");
		// request values are escaped so they stay inside the JavaScript string literals
		resp.getWriter().write(
				String.format("top.rs.zapa.mapapi.MAP.callbackFromGIS('%s', '%s');",
						StringEscapeUtils.escapeJavaScript(method), StringEscapeUtils.escapeJavaScript(params)));
		resp.getWriter().write("</script> </head> </html>");
	}
}
