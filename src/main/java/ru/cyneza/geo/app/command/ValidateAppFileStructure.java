/*
 * Makes sure a var directory exists under the application path resolved by GetAppPath, and tries
 * to create it when it is missing.
 */
package ru.cyneza.geo.app.command;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.utils.IO;

/**
 * Проверяет наличие папки var в каталоге приложения и создаёт её при отсутствии
 */
public class ValidateAppFileStructure implements ActionCommand<Object> {

    private static final Logger logger = LoggerFactory.getLogger(ValidateAppFileStructure.class);
    
    @Override
    public void execute(final Object object) {
        GetAppPath.Path path = new GetAppPath.Path();
        new GetAppPath().execute(path);
        File varFolder = new File(IO.combinePaths(path.getCanonicalPath(), "var"));
        // A plain file named var also fails this check. In that case mkdir returns false because
        // the name is taken. mkdir creates no parent folders. Failure is only logged, and
        // execution continues.
        if (!varFolder.exists() || !varFolder.isDirectory()) {
            logger.error("var directory do not exists. Try create.");
            if (!varFolder.mkdir()) {
                logger.error("Can`t create var directory");
            }
        }
    }
}
