/*
 * Runs one full build job from the command line. It parses the branch, version, date and two
 * output file names, then registers four linked assembly records through a JenkinsConfigurator. It
 * then runs the database, geometry, C++ linking and Android assemblers in that order, passing each
 * the id of its own record. After all four return, the records and both temp files are removed,
 * and the entity manager is closed even if a step threw.
 */
package ru.cyneza.geo.assembler.jenkins;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.assembler.assemblers.AndroidAssembler;
import ru.cyneza.geo.assembler.assemblers.CPPLinkedBaseAssembler;
import ru.cyneza.geo.assembler.assemblers.DataBaseAssembler;
import ru.cyneza.geo.assembler.assemblers.GeometryAssembler;
import ru.cyneza.geo.assembler.utils.AssemblerConfiguration;
import ru.cyneza.geo.models.assembler.AssembledApplication;
import ru.cyneza.geo.models.assembler.AssembledDatabase;
import ru.cyneza.geo.models.assembler.AssembledGeometry;
import ru.cyneza.geo.models.assembler.AssembledPackage;
import ru.cyneza.utils.IO;

public class AssemblyAllDatabases {
    private static final Logger logger = LoggerFactory.getLogger(AssemblyAllDatabases.class);

    /**
     * Main method
     *
     * @param args console arguments: arg[0] - branch_id, arg[1] - db version, arg[2] - date (dd.MM.yyyy), arg[3] - cpp-file,
     *             arg[4] - android-file
     */
    public static void main(String[] args) {
        // Console logging is set up first so that the argument errors below are visible.
        AssemblerConfiguration.logToConsole();

        if (args.length < 5) {
            logger.error("Wrong argument count for AssemblyCPPDatabase");
            logger.error("arg[0] - branch_id, arg[1] - db version, arg[2] - date (dd.MM.yyyy), arg[3] - cpp-file, arg[4] - android-file");
            return;
        }

        long branch_id;
        int version;
        Date date;
        String cppFileName, androidFileName;
        // Any failure here, such as a non-numeric id or version or a date that does not match
        // AssemblerConfiguration.DATE_FORMAT, is logged with the usage text and ends the job
        // before anything is written to the database.
        try {
            branch_id = Long.parseLong(args[0]);
            version = Integer.parseInt(args[1]);
            date = AssemblerConfiguration.DATE_FORMAT.parse(args[2]);
            cppFileName = args[3];
            androidFileName = args[4];
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
            logger.error("Wrong arguments for AssemblyCPPDatabase");
            logger.error("arg[0] - branch_id, arg[1] - db version, arg[2] - date (dd.MM.yyyy), arg[3] - cpp-file, arg[4] - android-file");
            return;
        }

        JenkinsConfigurator jenkinsConfigurator = new JenkinsConfigurator();

        try {
            // The absolute paths of these generated temp files become the file names of the
            // database and geometry records, and the files are deleted at the end of a run in
            // which nothing throws.
            File dbTempFile = IO.generateTempFile("db", "temp");
            File geometryTempFile = IO.generateTempFile("geometry", "temp");
            AssembledDatabase assembledDatabase = jenkinsConfigurator.createAssemblyDatabase(branch_id, version, date, dbTempFile.getAbsoluteFile().toString());
            // Unlike the database record, the geometry record takes the current time as its
            // assembly date, not the parsed date.
            AssembledGeometry assembledGeometry = jenkinsConfigurator.createAssemblyGeometry(branch_id, version, new Date(), geometryTempFile.getAbsoluteFile().toString());
            AssembledApplication assembledApplication = jenkinsConfigurator.createAssemblyApplication(assembledDatabase, assembledGeometry,
                    branch_id, version, date, cppFileName);
            AssembledPackage assembledPackage = jenkinsConfigurator.createAssembledPackage(assembledApplication, branch_id,
                    version, androidFileName);

            // Each assembler is driven through its own main method, with an empty first argument
            // and the record id as the second.
            String[] dbAssemblerArgs = new String[]{"", assembledDatabase.getId().toString()};
            DataBaseAssembler.main(dbAssemblerArgs);

            List<String> geometryAssemblerArgs = new ArrayList<>();
            geometryAssemblerArgs.add("");
            geometryAssemblerArgs.add(assembledGeometry.getId().toString());
            // The four extra geometry options are forwarded only when at least nine arguments are
            // given; with six to eight arguments the extras are ignored.
            if (args.length > 8) {
                geometryAssemblerArgs.add(args[5]);
                geometryAssemblerArgs.add(args[6]);
                geometryAssemblerArgs.add(args[7]);
                geometryAssemblerArgs.add(args[8]);
            }
            GeometryAssembler.main(geometryAssemblerArgs.toArray(new String[]{}));

            String[] linkerAssemblerArgs = new String[]{"", assembledApplication.getId().toString()};
            CPPLinkedBaseAssembler.main(linkerAssemblerArgs);

            String[] androidArgs = new String[]{"", assembledPackage.getId().toString()};
            AndroidAssembler.main(androidArgs);

            // Records are removed dependents first: the package references the application, which
            // references the database and geometry records. If an assembler throws, this cleanup
            // and the temp file deletion are skipped, though the finally block still closes the
            // entity manager.
            jenkinsConfigurator.delete(assembledPackage);
            jenkinsConfigurator.delete(assembledApplication);
            jenkinsConfigurator.delete(assembledDatabase);
            jenkinsConfigurator.delete(assembledGeometry);

            dbTempFile.delete();
            geometryTempFile.delete();
        } finally {
            jenkinsConfigurator.close();
        }

        logger.info("JOB_DONE");
    }
}
