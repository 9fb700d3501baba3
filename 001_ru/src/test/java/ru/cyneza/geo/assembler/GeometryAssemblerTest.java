package ru.cyneza.geo.assembler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;

import ru.cyneza.geo.assembler.assemblers.GeometryAssembler;
import ru.cyneza.geo.models.assembler.AssemblyBean;

/**
 * GeometryAssembler on the sample row 910310: the zipped, simplified geometry file with its tree.
 */
public class GeometryAssemblerTest {

    @Test
    public void assemblesGeometryOfBranch() throws Exception {
        AssemblerSample.load("desktop-assembler.properties");
        File result = new File("target/assembly/novograd-geometry.zip");
        result.delete();

        assertEquals(0, AssemblerSample.run(GeometryAssembler.class, "target/assembly/geometry.log", "910310"));

        assertEquals(AssemblyBean.AssemblyStatus.DONE, AssemblerSample.status(910310L));
        ZipFile zip = new ZipFile(result);
        assertNotNull(zip.getEntry("gis.geometry.bin"));
        assertNotNull(zip.getEntry("gis.geometry.bin.tree"));
        zip.close();
    }
}
