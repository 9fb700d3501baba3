package ru.cyneza.geo.assembler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.cyneza.geo.assembler.assemblers.DataBaseAssembler;
import ru.cyneza.geo.models.assembler.AssemblyBean;

/**
 * DataBaseAssembler on the sample: the SQLite row 910301 and the Derby row 910300 give the zipped
 * desktop database with the town descriptor (Derby also with the search index), and the rows move
 * to DONE.
 */
public class DataBaseAssemblerTest {

    /**
     * The sample is loaded once for both tests.
     */
    @BeforeClass
    public static void loadSample() throws Exception {
        AssemblerSample.load("desktop-assembler.properties");
    }

    @Test
    public void assemblesSqliteDatabaseOfBranch() throws Exception {
        ZipFile zip = assemble(910301L, "target/assembly/novograd-sqlite.zip");
        assertNotNull(zip.getEntry("db"));
        zip.close();
    }

    @Test
    public void assemblesDerbyDatabaseWithSearchIndex() throws Exception {
        ZipFile zip = assemble(910300L, "target/assembly/novograd-db.zip");
        assertNotNull(zip.getEntry("db/service.properties"));
        assertNotNull(zip.getEntry("search-index/organizations/segments.gen"));
        zip.close();
    }

    private static ZipFile assemble(long id, String fileName) throws Exception {
        File result = new File(fileName);
        // Deleted first, so the zip opened below can only come from this run.
        result.delete();
        // Both a zero exit and the row's DONE status are required.
        assertEquals(0, AssemblerSample.run(DataBaseAssembler.class, "target/assembly/db.log", String.valueOf(id)));
        assertEquals(AssemblyBean.AssemblyStatus.DONE, AssemblerSample.status(id));
        ZipFile zip = new ZipFile(result);
        // Both databases hold town.bin; the caller closes the zip.
        assertNotNull(zip.getEntry("town.bin"));
        return zip;
    }
}
