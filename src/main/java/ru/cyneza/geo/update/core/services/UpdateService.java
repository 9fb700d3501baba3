/*
 * Server operations an update client relies on: the MD5 and content of the component hash list,
 * packing chosen differences into a downloadable file, and fetching one file by path.
 */
package ru.cyneza.geo.update.core.services;

import java.util.List;

import ru.cyneza.geo.update.core.Difference;
import ru.cyneza.geo.update.core.services.models.FilePart;

public interface UpdateService {
    public abstract byte[] getComponentsHashMd5();

    public abstract byte[] getComponentsHashFile();

    public abstract FilePart prepareFileWithChanges(List<Difference> differences);

    public abstract byte[] getSingleFile(String iconePath);
}
