/*
 * Debug variant of the bundle streamer: building, caching and streaming are inherited unchanged,
 * and only the calcdeps.py arguments differ, so the served bundle is produced in a different
 * output mode.
 */
package ru.cyneza.geo.web.closure.impl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry5.services.AssetSource;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.Response;
import org.apache.tapestry5.services.ResponseCompressionAnalyzer;

import ru.cyneza.geo.web.closure.ClosureLibrarySource;
import ru.cyneza.geo.web.closure.InclusionsHolder;

public class ClosureVirtualAssetStreamerDebug extends ClosureVirtualAssetStreamer {

    public ClosureVirtualAssetStreamerDebug(ResponseCompressionAnalyzer compressionAnalyzer,
                                            Request request,
                                            Response response,
                                            ClosureLibrarySource closureLibrarySource,
                                            InclusionsHolder inclusionsHolder,
                                            AssetSource assetSource,
                                            String compilerPath,
                                            String pythonPath,
                                            String scriptPath) {
        super(compressionAnalyzer,
                request,
                response,
                closureLibrarySource,
                inclusionsHolder,
                assetSource,
                compilerPath,
                pythonPath,
                scriptPath);
    }

    /**
     * Same arguments as the parent except --output_mode=script, with which calcdeps.py
     * concatenates the sources in dependency order instead of passing them through the compiler,
     * so the served bundle stays readable. Caching and the CLOSURE_NO_DEPS prefix work as in the
     * parent.
     */
    @Override
    protected List<String> getCompileArgs(String dir, String pathToCompiler, String outputFile) throws IOException {
        List<String> args = new ArrayList<String>();

        args.add("-i");
        args.add(new StringBuilder().append(dir).append("/").append(ClosureVirtualAssetStreamer.INPUT_FILE)
                .toString());
        args.add("--path=" + dir);
        args.add("--output_mode=script");
        args.add("--compiler_jar=" + pathToCompiler);
        args.add("--output_file=" + outputFile);
        return args;
    }
}
