/*
 * Runs a Python script inside the JVM with Jython. First the process-wide Jython state is
 * initialized. Then sys.argv is set to the script path followed by the given arguments. Finally
 * the file is executed in a new console whose __file__ names the script. The constructor only
 * stores the path and arguments, and run() does all the work; each call replaces the shared argv.
 */
package ru.cyneza.geo.web.closure.impl;

import com.googlecode.dalbeno.log.LoggerFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.python.core.Py;
import org.python.core.PyList;
import org.python.core.PyString;
import org.python.core.PySystemState;
import org.python.core.util.RelativeFile;
import org.python.util.InteractiveConsole;
import org.python.util.JLineConsole;
import org.slf4j.Logger;

public class JythonScriptRunner {
    private static Logger logger = LoggerFactory.make();

    private String filename;
    private List<String> args;

    public JythonScriptRunner(String filename, List<String> args) {
        this.filename = filename;
        this.args = args;
    }

    public void run() {
        logger.info("Run jython script: {} {}", filename, StringUtils.join(args, " "));
        // Must come before Py.defaultSystemState is used, because the argv assignment below writes
        // to it.
        PySystemState.initialize();

        // Builds argv the way Python expects it: element 0 is the script path, then each argument
        // in order. A null args list leaves only the path.
        PyList argv = new PyList();
        argv.add(filename);
        if (args != null) {
            for (String arg : args) {
                argv.append(new PyString(arg));
            }
        }
        Py.defaultSystemState.argv = argv;

        InteractiveConsole interp = new JLineConsole();
        // Sets __file__ in the console's locals so the script can find its own location, as it
        // could when run from a command line.
        interp.getLocals().__setitem__(new PyString("__file__"), new PyString(filename));

        try {
            // RelativeFile resolves a relative name against Jython's current working directory.
            FileInputStream file = new FileInputStream(new RelativeFile(filename));
            try {
                interp.execfile(file, filename);
            } finally {
                // The stream is closed even when the script raises; a failure to close is rethrown
                // unchecked.
                try {
                    file.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        } catch (FileNotFoundException e) {
            // A missing script file is reported as a Python IOError rather than a checked Java
            // exception.
            throw Py.IOError(e);
        }
        interp.cleanup();
    }

}
