package ru.cyneza.geo.assembler.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import ru.pellatec.geometry.impl.FileGeometryStorage;

/**
 * Общие параметры сборки. Значения берутся из desktop-assembler.properties рабочей папки
 * (ключи assembler.server.catalog, assembler.geometry.version, assembler.exclude.layers,
 * assembler.sort3d, assembler.advertisment, assembler.percent), иначе - значения по умолчанию.
 */
public enum AssemblerConst {
    /**
     * The constructor runs once, on first use of INSTANCE. A read failure there surfaces as an
     * initialization error of the enum.
     */
    INSTANCE;

    public static final String PROPERTIES_FILE = "desktop-assembler.properties";

    /**
     * Собирается база SQLite (выставляет сборщик по типу базы в строке сборки).
     */
    public volatile boolean USE_SQLITE = false;

    /**
     * Предел сборки в процентах организаций, 0 - все организации.
     */
    public long ASSEMBLY_PERCENT;

    private final Properties properties = new Properties();

    private AssemblerConst() {
        // A relative name, resolved against the process working directory.
        File file = new File(PROPERTIES_FILE);
        // When the file is missing, every getter falls back to its default.
        if (file.isFile()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    properties.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cant read " + file.getAbsolutePath(), e);
            }
        }
        // Read once at startup. A non-numeric value throws NumberFormatException during
        // initialization.
        ASSEMBLY_PERCENT = Long.parseLong(properties.getProperty("assembler.percent", "0"));
    }

    /**
     * Имя базы данных сервера (table_catalog в information_schema).
     */
    public String getServerCatalogName() {
        return properties.getProperty("assembler.server.catalog", "geo");
    }

    public boolean isSort3D() {
        // Boolean.parseBoolean gives false for any text other than "true", ignoring case, so a
        // misspelled value switches the option off.
        return Boolean.parseBoolean(properties.getProperty("assembler.sort3d", "false"));
    }

    public boolean isAssemblyAdvertisment() {
        return Boolean.parseBoolean(properties.getProperty("assembler.advertisment", "true"));
    }

    /**
     * Версия формата файла геометрии (см. FileGeometryStorage).
     */
    public int getGeometryVersion() {
        // Parsed again on every call. A non-numeric value throws NumberFormatException here.
        return Integer.parseInt(properties.getProperty("assembler.geometry.version",
                String.valueOf(FileGeometryStorage.V_DOUBLE_PRECISION)));
    }

    /**
     * Слои, чьи таблицы подходят под это выражение, в сборку геометрии не попадают.
     */
    public String getExcludeLayersRegExp() {
        return properties.getProperty("assembler.exclude.layers", "");
    }
}
