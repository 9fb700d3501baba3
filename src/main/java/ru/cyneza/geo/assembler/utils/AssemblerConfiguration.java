package ru.cyneza.geo.assembler.utils;

import java.io.IOException;
import java.text.SimpleDateFormat;

import javassist.ClassPool;
import javassist.LoaderClassPath;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Настройка процесса сборки: журнал в файл или на консоль, строка запуска для журнала.
 * Первым делом каждого main; здесь же (один раз на процесс, до того как hibernate загрузит
 * генераторы идентификаторов) ставится патч {@link SQLiteHibernatePatch}.
 */
public class AssemblerConfiguration {

    /**
     * Формат дат в аргументах командной строки, например 01.02.2013.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");

    /**
     * One layout instance is shared by the console and file appenders, so both outputs have the
     * same line format.
     */
    private static final Layout LAYOUT = new PatternLayout("%d{yyyy-MM-dd HH:mm:ss} %-5p %c{1} - %m%n");

    static {
        try {
            // классы hibernate javassist ищет через загрузчик программы
            ClassPool.getDefault().insertClassPath(new LoaderClassPath(AssemblerConfiguration.class.getClassLoader()));
            SQLiteHibernatePatch.patchHibernate();
        } catch (Throwable e) {
            // Any failure, even an Error, is only logged. The assembly then continues without the
            // SQLite id generator patch.
            org.slf4j.LoggerFactory.getLogger(AssemblerConfiguration.class).warn("Hibernate is not patched for SQLite: " + e);
        }
    }

    /**
     * Журнал сборки пишется в файл (дописывается) и на консоль; пустое имя - только на консоль
     * (так сборщики запускает AssemblyAllDatabases).
     */
    public static void setLoggerFile(String fileName) {
        // The console setup removes every appender first, so a second call drops the file appender
        // added by the first one.
        logToConsole();
        if (StringUtils.isEmpty(fileName)) {
            return;
        }
        try {
            Logger.getRootLogger().addAppender(new FileAppender(LAYOUT, fileName, true));
        } catch (IOException e) {
            throw new IllegalArgumentException("Cant open log file " + fileName, e);
        }
    }

    /**
     * Журнал только на консоль.
     */
    public static void logToConsole() {
        Logger root = Logger.getRootLogger();
        root.removeAllAppenders();
        root.setLevel(Level.INFO);
        root.addAppender(new ConsoleAppender(LAYOUT));
    }

    /**
     * Командная строка, которой запущен main, для журнала.
     */
    public static String asCommand(String[] args, Class<?> mainClass) {
        // Arguments are joined with single spaces and no quoting, so an argument that contains
        // spaces cannot be told apart in the logged line.
        return "java " + mainClass.getName() + " " + StringUtils.join(args, " ");
    }
}
