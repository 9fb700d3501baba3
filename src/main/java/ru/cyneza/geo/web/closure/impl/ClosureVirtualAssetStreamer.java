/*
 * Builds, caches and streams one JavaScript bundle per inclusion key. On the first request for a
 * key it writes an input.js of goog.require lines into a fresh temp directory. It also copies
 * there the regular scripts (each with a goog.provide header), the Closure libraries, the compiler
 * jar and calcdeps.py, then runs calcdeps.py and reads its output file. The result goes into an
 * uncompressed cache and, when gzip is accepted, a second gzipped cache; invalidation empties
 * both, so the next request rebuilds.
 */
package ru.cyneza.geo.web.closure.impl;

import com.googlecode.dalbeno.log.LoggerFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.tapestry5.internal.InternalConstants;
import org.apache.tapestry5.internal.services.VirtualAssetStreamer;
import org.apache.tapestry5.ioc.Resource;
import org.apache.tapestry5.ioc.internal.util.CollectionFactory;
import org.apache.tapestry5.services.AssetSource;
import org.apache.tapestry5.services.InvalidationListener;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.Response;
import org.apache.tapestry5.services.ResponseCompressionAnalyzer;
import org.slf4j.Logger;

import ru.cyneza.geo.web.closure.ClosureLibrary;
import ru.cyneza.geo.web.closure.ClosureLibrarySource;
import ru.cyneza.geo.web.closure.InclusionType;
import ru.cyneza.geo.web.closure.InclusionsHolder;
import ru.cyneza.utils.IO;

public class ClosureVirtualAssetStreamer implements VirtualAssetStreamer, InvalidationListener {

    private static final Logger logger = LoggerFactory.make();

    protected static final String INPUT_FILE = "input.js";

    private final ResponseCompressionAnalyzer compressionAnalyzer;

    private final Request request;

    private final Response response;

    private final ClosureLibrarySource closureLibrarySource;

    private final InclusionsHolder inclusionsHolder;

    /**
     * Uncompressed bundles by client key; entries are filled under the instance lock so each key
     * is compiled once per cache lifetime.
     */
    private final ConcurrentMap<String, ByteArrayOutputStream> cache = CollectionFactory.newConcurrentMap();

    /**
     * Gzipped copies of cached bundles, derived from the uncompressed cache on demand.
     */
    private final Map<String, ByteArrayOutputStream> compressedCache = CollectionFactory.newConcurrentMap();

    private final AssetSource assetSource;

    /**
     * The compiler and script paths are asset paths, resolved through the asset source and copied
     * into the temp directory; the Python path becomes the python.home system property before each
     * run.
     */
    private final String compilerPath;

    private final String pythonPath;

    private final String scriptPath;

    public ClosureVirtualAssetStreamer(
            ResponseCompressionAnalyzer compressionAnalyzer,
            Request request,
            Response response,
            ClosureLibrarySource closureLibrarySource,
            InclusionsHolder inclusionsHolder,
            AssetSource assetSource,
            String compilerPath,
            String pythonPath,
            String scriptPath) {
        this.compressionAnalyzer = compressionAnalyzer;
        this.request = request;
        this.response = response;
        this.closureLibrarySource = closureLibrarySource;
        this.inclusionsHolder = inclusionsHolder;
        this.assetSource = assetSource;
        this.compilerPath = compilerPath;
        this.pythonPath = pythonPath;
        this.scriptPath = scriptPath;
    }

    @Override
    public void streamVirtualAsset(final String clientData) throws IOException {
        boolean compress = compressionAnalyzer.isGZipSupported();

        ByteArrayOutputStream stream = getVirtualStream(clientData, compress);

        // Last-Modified is the time of this response, not of the build, and Expires adds the
        // ten-year constant to it.
        long lastModified = System.currentTimeMillis();

        response.setDateHeader("Last-Modified", lastModified);
        response.setDateHeader("Expires", lastModified
                + InternalConstants.TEN_YEARS);
        response.setContentLength(stream.size());

        if (compress) {
            response.setHeader("Content-Encoding", "gzip");
        }

        // The body may already be gzipped here, so the request attribute named for suppressing
        // compression is set before writing.
        request.setAttribute("tapestry.supress-compression",
                true);

        OutputStream output = response.getOutputStream("text/javascript");

        stream.writeTo(output);

        output.close();
    }

    private ByteArrayOutputStream getVirtualStream(String clientData, boolean compress) throws IOException {
        return compress ?
                getCompressedVirtualStream(clientData) :
                getVirtualStream(clientData);
    }

    /**
     * Derived from the uncompressed entry, so the first compressed request for a key also fills
     * the uncompressed cache.
     */
    private ByteArrayOutputStream getCompressedVirtualStream(String clientData) throws IOException {
        ByteArrayOutputStream result = compressedCache.get(clientData);
        if (result == null) {
            ByteArrayOutputStream virtualStream = getVirtualStream(clientData);
            result = compressStream(virtualStream);
            compressedCache.put(clientData, result);
        }
        return result;
    }

    private ByteArrayOutputStream compressStream(ByteArrayOutputStream stream) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(result);
        stream.writeTo(gzip);
        gzip.close();
        return result;
    }

    /**
     * Double-checked lookup: the lock-free read serves hits, and the second read inside the lock
     * stops two threads compiling the same key.
     */
    private ByteArrayOutputStream getVirtualStream(String clientData) throws IOException {
        ByteArrayOutputStream result = cache.get(clientData);
        if (result == null) {
            synchronized (this) {
                result = cache.get(clientData);

                if (result == null) {
                    result = constructVirtualAssetStream(clientData);
                    cache.put(clientData, result);
                }
            }

        }
        return result;
    }

    private ByteArrayOutputStream constructVirtualAssetStream(String clientData) throws IOException {
        File tempDir = IO.createTempDir("closure-tapestry-module", ".js");

        logger.info("Copy assets to tempDir: {}", tempDir);

        List<Inclusions> inclusions = this.inclusionsHolder.get(clientData);

        StringBuilder requireFile = new StringBuilder();
        // Counts regular scripts across all inclusions, so provide ids are unique within one
        // bundle: the second regular script overall becomes regular_2.
        int regularScriptCounter = 0;
        for (Inclusions inclusion : inclusions) {
            if (inclusion.getType() == InclusionType.CLOSURE_JS) {
                for (String script : inclusion.getScripts()) {
                    requireFile.append(String.format("goog.require('%s');\n", script));
                }
            } else if (inclusion.getType() == InclusionType.REGULAR_JS) {
                // regular scripts are wrapped with goog.provide so the compiler can require them
                for (String script : inclusion.getScripts()) {
                    // A path that is not already http(s) is joined to the inclusion's base; the
                    // result must be a full URL, because copyRegularScript parses it with new URL.
                    script = inclusion.absolute(script);
                    String providedId = String.format("regular_%d", ++regularScriptCounter);
                    requireFile.append(String.format("goog.require('%s');\n", providedId));
                    copyRegularScript(script, tempDir, providedId);
                }
            }
        }

        // input.js holds only goog.require lines, e.g. goog.require('regular_1'); then
        // goog.require('app.main');, and is the entry file handed to calcdeps.py.
        FileUtils.writeStringToFile(new File(tempDir, INPUT_FILE), requireFile.toString());

        copyClosureLibrarys(tempDir);

        Reader compiled = null;
        try {
            compiled = compile(tempDir);

            ByteArrayOutputStream result = new ByteArrayOutputStream();

            // The output is prefixed with CLOSURE_NO_DEPS = true; with no newline, ahead of the
            // calcdeps output.
            result.write("CLOSURE_NO_DEPS = true;".getBytes());

            IOUtils.copy(compiled, result);

            return result;
        } finally {
            IOUtils.closeQuietly(compiled);
            // The reader is closed before the temp directory is removed, whether compilation
            // succeeded or threw.
            FileUtils.deleteQuietly(tempDir);
        }
    }

    /**
     * Copies the compiler jar and calcdeps.py into the temp directory, runs calcdeps.py with the
     * arguments from getCompileArgs, then opens out.js there; an interrupted run or a missing
     * out.js surfaces as a RuntimeException.
     */
    private Reader compile(File tempDir) throws IOException {
        String pathToCompiler = this.copyAndGetPath(tempDir, this.compilerPath, "compiler.jar");
        String pathToCaldeps = this.copyAndGetPath(tempDir, this.scriptPath, "calcdeps.py");
        String dir =  tempDir.getAbsolutePath();
        String outputFile =  dir + "/out.js";

        // This sets a JVM-wide property, so it is shared by every instance and thread.
        System.setProperty("python.home", this.pythonPath);

        try {
            List<String> compileArgs = getCompileArgs(dir, pathToCompiler, outputFile);
            PythonScriptRunner p = new PythonScriptRunner(pathToCaldeps,compileArgs);
            p.run();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        try {
            return new BufferedReader(new FileReader(outputFile));
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Arguments for calcdeps.py: input.js as input, the temp directory as search path, compiled
     * output mode, the copied jar and out.js as output; subclasses override this to change the
     * mode.
     */
    protected List<String> getCompileArgs(String dir, String pathToCompiler, String outputFile) throws IOException {
        List<String> args = new ArrayList<String>();

        args.add("-i");
        args.add(new StringBuilder().append(dir).append("/").append(ClosureVirtualAssetStreamer.INPUT_FILE)
                .toString());
        args.add("--path=" + dir);
        args.add("--output_mode=compiled");
        args.add("--compiler_jar=" + pathToCompiler);
        args.add("--output_file=" + outputFile);
        return args;
    }

    private String copyAndGetPath(File tempDir, String path, String name) throws IOException {
        Resource resource = this.assetSource.resourceForPath(path);

        InputStream input = resource.openStream();

        File dst = new File(tempDir, name);

        OutputStream output = new FileOutputStream(dst);

        IOUtils.copy(input, output);
        output.close();
        input.close();
        return dst.getAbsolutePath();
    }

    private void copyClosureLibrarys(File tempDir) throws IOException {

        // Each library directory is copied under its prefix name, so calcdeps.py finds it beneath
        // the --path directory.
        for (ClosureLibrary lib : this.closureLibrarySource.getLibsPrefixs()) {
            Resource resource = this.assetSource.resourceForPath(lib.getAssetPath());

            URL url = resource.toURL();

            File dst = new File(tempDir, lib.getLibPrefix());

            IO.copyDirectoryFromURLToFile(url, dst);
        }
    }

    private void copyRegularScript(String urlString, File tempDir, String providedId) throws IOException {

        URL url = new URL(urlString);
        File dest = new File(tempDir, new File(url.getPath()).getName());
        OutputStream outputStream = new FileOutputStream(dest);
        InputStream inputStream = url.openStream();

        // The goog.provide header goes before the script body so calcdeps.py treats the file as
        // providing the regular_N id that input.js requires.
        outputStream.write(String.format("goog.provide('%s');\n", providedId).getBytes());

        IOUtils.copy(inputStream, outputStream);

        outputStream.close();
        inputStream.close();
    }

    @Override
    public void objectWasInvalidated() {
        this.cache.clear();
        this.compressedCache.clear();
    }
}
