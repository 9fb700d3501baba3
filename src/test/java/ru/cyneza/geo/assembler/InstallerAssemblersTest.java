/*
 * Builds installers for the sample applications by running assembler mains one after another in
 * separate JVMs. It checks each exit code, the DONE status of each assembly row and the files
 * produced. Every test first reloads the sample data and assembles its inputs: the desktop
 * application through assembleDesktop, or the database, geometry and linked base for the C++
 * application. Outputs land in target/assembly and are deleted before each run, so a file found
 * afterwards was written by that run.
 */
package ru.cyneza.geo.assembler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import ru.cyneza.geo.assembler.assemblers.CPPDebianInstallerAssembler;
import ru.cyneza.geo.assembler.assemblers.CPPLinkedBaseAssembler;
import ru.cyneza.geo.assembler.assemblers.CPPNsisInstallerAssembler;
import ru.cyneza.geo.assembler.assemblers.CrossPlatformMultiInstallerAssembler;
import ru.cyneza.geo.assembler.assemblers.DataBaseAssembler;
import ru.cyneza.geo.assembler.assemblers.DebianInstallerAssembler;
import ru.cyneza.geo.assembler.assemblers.DesktopAssembler;
import ru.cyneza.geo.assembler.assemblers.GeometryAssembler;
import ru.cyneza.geo.assembler.assemblers.NsisInstallerAssembler;
import ru.cyneza.geo.assembler.assemblers.NsisMultiInstallerAssembler;
import ru.cyneza.geo.assembler.assemblers.NsisUpdateAssembler;
import ru.cyneza.geo.assembler.assemblers.RPMInstallerAssembler;
import ru.cyneza.geo.assembler.assemblers.UpdateAssembler;
import ru.cyneza.geo.models.assembler.AssemblyBean;

/**
 * The installers of the sample's desktop application 910320: makensis (910340), dpkg-deb (910341)
 * and rpmbuild (910342) as the settings name them; the NSIS update of the update 910322 (910344);
 * the multi-town installers of the Windows application 910323, NSIS (910345) and IzPack (910348);
 * the packages of the C++ application 910321 with its binaries (910346, 910347).
 */
public class InstallerAssemblersTest {

    @Test
    public void buildsInstallersOfApplication() throws Exception {
        AssemblerSample.load("desktop-assembler.properties");
        // assembleDesktop runs database 910300, geometry 910310 and desktop 910320 in that order.
        // False means one of them exited non-zero, which leaves the installers below with nothing
        // to pack.
        assertTrue(AssemblerSample.assembleDesktop());
        // mains and files are parallel arrays tied to row 910340+i: for i = 2 they give
        // RPMInstallerAssembler, novograd.rpm and row 910342, so the three must stay in the same
        // order.
        Class<?>[] mains = {NsisInstallerAssembler.class, DebianInstallerAssembler.class, RPMInstallerAssembler.class};
        String[] files = {"novograd-setup.exe", "novograd.deb", "novograd.rpm"};
        for (int i = 0; i < mains.length; i++) {
            File result = new File("target/assembly", files[i]);
            result.delete();
            String id = String.valueOf(910340 + i);
            assertEquals(0, AssemblerSample.run(mains[i], "target/assembly/installer.log", id));
            assertEquals(AssemblyBean.AssemblyStatus.DONE, AssemblerSample.status(910340L + i));
            // For these packages only a non-empty file is required; the file name is the failure
            // message.
            assertTrue(files[i], result.length() > 0);
        }
    }

    @Test
    public void buildsUpdateInstaller() throws Exception {
        AssemblerSample.load("desktop-assembler.properties");
        assertTrue(AssemblerSample.assembleDesktop());
        File result = new File("target/assembly/novograd-update.exe");
        result.delete();
        // a program archive of one entry stands for the program jar and the updater zip: the update packs what it unzips
        File sources = new File("target/assembly/sources.jar");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(sources));
        zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
        zip.write("Manifest-Version: 1.0\n".getBytes("UTF-8"));
        zip.close();
        // The one-entry archive is passed twice, as program jar and as updater zip. Update 910322
        // must be built before the NSIS update 910344 that packs it.
        assertEquals(0, AssemblerSample.run(UpdateAssembler.class, "target/assembly/update.log",
                sources.getPath(), sources.getPath(), "910322"));
        assertEquals(0, AssemblerSample.run(NsisUpdateAssembler.class, "target/assembly/installer.log", "910344"));
        assertEquals(AssemblyBean.AssemblyStatus.DONE, AssemblerSample.status(910344L));
        // makensis output is recognised by its leading bytes.
        assertWindowsProgram(result);
    }

    @Test
    public void buildsMultiTownInstallersOfWindowsApplication() throws Exception {
        AssemblerSample.load("desktop-assembler.properties");
        assertTrue(AssemblerSample.assembleDesktop());
        File exe = new File("target/assembly/novograd-multi-setup.exe");
        File jar = new File("target/assembly/novograd-install.jar");
        exe.delete();
        jar.delete();
        // The Windows application 910323 is assembled as a desktop first; both multi-town mains
        // take it as their second argument.
        assertEquals(0, AssemblerSample.run(DesktopAssembler.class, "target/assembly/desktop.log", AssemblerSample.PROGRAM_JAR, "910323"));
        assertEquals(0, AssemblerSample.run(NsisMultiInstallerAssembler.class, "target/assembly/installer.log", "910345", "910323"));
        assertEquals(0, AssemblerSample.run(CrossPlatformMultiInstallerAssembler.class, "target/assembly/installer.log", "910348", "910323"));
        assertEquals(AssemblyBean.AssemblyStatus.DONE, AssemblerSample.status(910345L));
        assertEquals(AssemblyBean.AssemblyStatus.DONE, AssemblerSample.status(910348L));
        assertWindowsProgram(exe);
        ZipFile zip = new ZipFile(jar);
        // The IzPack jar must hold a pack named pack-4geo and a pack named after the sample town.
        assertNotNull(zip.getEntry("resources/packs/pack-4geo"));
        assertNotNull(zip.getEntry("resources/packs/pack-Новоград"));
        zip.close();
    }

    @Test
    public void packsCppApplicationWithBinaries() throws Exception {
        AssemblerSample.load("desktop-assembler.properties");
        // The linked base 910321 is built from the SQLite database 910301 and the geometry 910310,
        // so these two run first.
        assertEquals(0, AssemblerSample.run(DataBaseAssembler.class, "target/assembly/db.log", "910301"));
        assertEquals(0, AssemblerSample.run(GeometryAssembler.class, "target/assembly/geometry.log", "910310"));
        assertEquals(0, AssemblerSample.run(CPPLinkedBaseAssembler.class, "target/assembly/cpp.log", "910321"));
        // Parallel arrays again: i = 0 gives the Debian main, the linux32 zip and row 910346; i =
        // 1 gives the NSIS main, the win32 zip and row 910347.
        Class<?>[] mains = {CPPDebianInstallerAssembler.class, CPPNsisInstallerAssembler.class};
        String[] files = {"novograd-cpp-linux32.zip", "novograd-cpp-win32.zip"};
        for (int i = 0; i < mains.length; i++) {
            File result = new File("target/assembly", files[i]);
            result.delete();
            String id = String.valueOf(910346 + i);
            assertEquals(0, AssemblerSample.run(mains[i], "target/assembly/installer.log", id));
            assertEquals(AssemblyBean.AssemblyStatus.DONE, AssemblerSample.status(910346L + i));
            ZipFile zip = new ZipFile(result);
            assertNotNull(files[i], zip.getEntry("README"));
            // The town descriptor from the database assembly must be under var/towns/novograd in
            // both packages.
            assertNotNull(files[i], zip.getEntry("var/towns/novograd/town.bin"));
            zip.close();
        }
    }

    /** A file that makensis wrote: a Windows program ("MZ"). */
    private static void assertWindowsProgram(File file) throws Exception {
        FileInputStream in = new FileInputStream(file);
        try {
            // read returns an int and the char is widened to match it. A file shorter than two
            // bytes yields -1 here and fails.
            assertEquals('M', in.read());
            assertEquals('Z', in.read());
        } finally {
            in.close();
        }
    }
}
