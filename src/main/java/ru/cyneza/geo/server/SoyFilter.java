/*
 * Compiles Soy templates to JavaScript when a request asks for a script under /js/soy/. init
 * records the web application's real path and creates the js/soy output folder. For each matching
 * request, doFilter maps the requested name to WEB-INF/templates/soy/<name>.soy and checks that
 * both the template and the output resolve inside their folders. It then compiles only when the
 * output is missing or older than the template, before the rest of the chain serves the file.
 * Non-HTTP and non-matching requests pass straight through.
 */
package ru.cyneza.geo.server;

import com.google.template.soy.SoyToJsSrcCompiler;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.utils.IO;

public class SoyFilter implements Filter {
    /**
     * Matched against the lowercased path after the context has been removed; group 1 captures
     * everything between /js/soy/ and .js, slashes included, so "/js/soy/a/b.js" yields "a/b".
     */
    private final Pattern SOY_PATTERN = Pattern.compile("^.*/js/soy/(.*)\\.js$");
    private String realPath;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        // Set once here and read by every doFilter call, so the filter relies on init having run
        // first.
        realPath = filterConfig.getServletContext().getRealPath("/");
        ensureJsDirectory();
    }

    @Override
    public void destroy() {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        if (!(request instanceof HttpServletRequest)) {
            chain.doFilter(request, response);
            return;
        }
        HttpServletRequest req = (HttpServletRequest) request;
        // For URI "/app/js/soy/Menu.js" and context "/app" this gives "/js/soy/menu.js"; because
        // of the lowercasing, template file names must be lowercase to be found on a
        // case-sensitive filesystem.
        String path = StringUtils.replaceOnce(req.getRequestURI(), req.getContextPath(), "").toLowerCase();
        Matcher matcher = SOY_PATTERN.matcher(path);
        if (matcher.matches()) {
            String template = matcher.group(1);
            String templateFile = IO.combineAll(new String[]{realPath, "WEB-INF/templates/soy", template + ".soy"});
            File tf = new File(templateFile);
            File resultFile = new File(IO.combineAll(new String[]{realPath, "js/soy", template + ".js"}));
            File templatesDir = new File(IO.combineAll(new String[]{realPath, "WEB-INF/templates/soy"}));
            File jsDir = new File(IO.combineAll(new String[]{realPath, "js/soy"}));
            // The canonical-path checks keep a captured name such as "../x" from reaching files
            // outside the two folders, and isFile skips templates that do not exist.
            if (isInside(templatesDir, tf) && isInside(jsDir, resultFile) && tf.isFile() && needReCompile(tf, resultFile)) {
                // Runs synchronously inside the request and before chain.doFilter, so the freshly
                // written .js is what gets served.
                SoyToJsSrcCompiler.main(new String[]{"--outputPathFormat", resultFile.getPath(), templateFile});
            }
        }
        chain.doFilter(request, response);
    }

    /**
     * A separator is appended to the base, so a sibling such as ".../soy2" does not count as
     * inside ".../soy", and the base folder itself is never inside.
     */
    private boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * True when no output exists yet or when the template's modification time is later than the
     * output's.
     */
    private boolean needReCompile(File input, File output) throws IOException {
        return !output.exists() || input.lastModified() > output.lastModified();
    }

    private void ensureJsDirectory() {
        File jsDir = new File(IO.combineAll(new String[]{realPath, "js/soy"}));
        if (!jsDir.exists()) {
            jsDir.mkdirs();
        }
    }
}
