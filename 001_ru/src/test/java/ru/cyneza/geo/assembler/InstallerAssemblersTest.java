package ru.cyneza.geo.assembler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import ru.cyneza.geo.assembler.assemblers.DebianInstallerAssembler;
import ru.cyneza.geo.assembler.assemblers.NsisInstallerAssembler;
import ru.cyneza.geo.assembler.assemblers.RPMInstallerAssembler;
import ru.cyneza.geo.models.assembler.AssemblyBean;

/**
 * The installers of the sample's desktop application 910320: makensis (910340), dpkg-deb (910341)
 * and rpmbuild (910342) as the settings name them.
 */
public class InstallerAssemblersTest {

    @Test
    public void buildsInstallersOfApplication() throws Exception {
        AssemblerSample.load("desktop-assembler.properties");
        assertTrue(AssemblerSample.assembleDesktop());
        Class<?>[] mains = {NsisInstallerAssembler.class, DebianInstallerAssembler.class, RPMInstallerAssembler.class};
        String[] files = {"novograd-setup.exe", "novograd.deb", "novograd.rpm"};
        for (int i = 0; i < mains.length; i++) {
            File result = new File("target/assembly", files[i]);
            result.delete();
            String id = String.valueOf(910340 + i);
            assertEquals(0, AssemblerSample.run(mains[i], "target/assembly/installer.log", id));
            assertEquals(AssemblyBean.AssemblyStatus.DONE, AssemblerSample.status(910340L + i));
            assertTrue(files[i], result.length() > 0);
        }
    }
}
