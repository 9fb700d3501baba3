/*
 * Runs a script in an external python interpreter process and waits for it to finish, logging its
 * output line by line. The constructor stores the script path and argument list. run() builds the
 * command, drains the output and throws with that output in the message when the exit code is not
 * zero.
 */
package ru.cyneza.geo.web.closure.impl;

import com.googlecode.dalbeno.log.LoggerFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;

public class PythonScriptRunner {
    private static Logger logger = LoggerFactory.make();

    private String filename;
    private List<String> args;

    public PythonScriptRunner(String filename, List<String> args) {
        this.filename = filename;
        this.args = args;
    }

    public void run() throws IOException, InterruptedException {
        logger.info("Run python script: {} {}", filename, StringUtils.join(args, " "));

        List<String> command = new ArrayList<String>();
        command.add("python");
        command.add(filename);
        // args must not be null here, because addAll throws NullPointerException on a null list.
        command.addAll(args);
        ProcessBuilder processBuilder = new ProcessBuilder(command);
        // Merges stderr into stdout so that one reader drains both streams and the child cannot
        // block on an unread error pipe.
        processBuilder.redirectErrorStream(true);
        Process process = processBuilder.start();

        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        StringBuilder out = new StringBuilder();
        String line;
        // Reading to end of stream collects the text for the error message and keeps the child
        // from stalling, so waitFor only comes after this loop.
        while ((line = reader.readLine()) != null) {
            logger.info(line);
            out.append(line).append("\n");
        }
        reader.close();
        // Exit code 0 means success. Any other code throws with everything the script printed; for
        // example, a script that exits with 1 after a traceback puts that traceback in the
        // message.
        if (process.waitFor() != 0) {
            throw new IllegalStateException("Python script terminated unexceptable:\n" + out.toString());
        }
    }

}
