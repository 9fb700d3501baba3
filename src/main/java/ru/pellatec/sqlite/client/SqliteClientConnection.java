package ru.pellatec.sqlite.client;

import java.io.IOException;
import java.io.OutputStreamWriter;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class SqliteClientConnection {

    private Process sqliteProcess;
    private OutputStreamWriter processWriter;

    public SqliteClientConnection(String runCommand, String dbFile, String ... env) throws IOException {
        ProcessBuilder processBuilder = new ProcessBuilder(runCommand, dbFile);
        // Extra arguments are name/value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < env.length; i += 2) {
            processBuilder.environment().put(env[i], env[i + 1]);
        }
        // Stderr is merged into stdout so close returns error messages together with output.
        processBuilder.redirectErrorStream(true);
        sqliteProcess = processBuilder.start();
        processWriter = new OutputStreamWriter(sqliteProcess.getOutputStream());
    }

    public void begin() throws IOException {
        // Commands are buffered in the writer and reach the process only on close, since nothing
        // flushes earlier.
        processWriter.write("begin;\n");
    }

    public void commit() throws IOException {
        processWriter.write("commit;\n");
    }

    public void executeSQLFile(String file) throws IOException {
        processWriter.write(".read " + file + "\n");
    }

    public void executeSQL(String sql) throws IOException {
        processWriter.write(sql + "\n");
    }

    public void executeSQL(String sql, Object ... params) throws IOException {
        // Every ? placeholder becomes %s, so a literal question mark in the SQL is also
        // replaced.
        String formatted = sql.replace("%", "%%").replaceAll("\\?", "%s");
        // quotes inside values are doubled so they stay within the SQL string literal
        Object[] escaped = params == null ? null : new Object[params.length];
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                escaped[i] = params[i] == null ? "NULL" : "'" + params[i].toString().replace("'", "''") + "'";
            }
        }
        // A null parameter formats as SQL NULL, without quotes.
        formatted = String.format(formatted, escaped);
        executeSQL(formatted);
    }

    public String close() {
        try {
            // Quit is sent and the writer closed before waiting, otherwise the process would wait
            // for more input and waitFor would not return.
            processWriter.write(".quit\n");
            processWriter.close();
            // Output is read before waiting for exit, so large output cannot fill the pipe and
            // stall the process.
            String out = StringUtils.join(IOUtils.readLines(sqliteProcess.getInputStream()).toArray(), "\n");
            sqliteProcess.waitFor();
            out += "\nExit code: " + sqliteProcess.exitValue() + "\n";

            return out;
        } catch (IOException e) {

        } catch (InterruptedException e) {
        }

        // Any IO or interrupt failure while closing yields this fixed message instead of an
        // exception.
        return "ERROR OCCURED WHEN CLOSING CONNECTION";
    }
}
