/*
 * Checks that hashing a directory gives one MD5 entry per file, nested files included, and that
 * comparing two such lists reports one change. Three files are written, the list is built and each
 * digest is checked against the file's own bytes. Then one file is rewritten, the list is built
 * again and the two lists are compared.
 */
package ru.cyneza.geo.update.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefaultHasherTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void findsTheOneChangedFileBetweenTwoHashLists() throws Exception {
        File root = folder.getRoot();
        FileUtils.writeStringToFile(new File(root, "4geo.jar.txt"), "core");
        // Two of the files sit in the subdirectory var, so the hasher has to walk into subfolders
        // and record paths relative to root.
        FileUtils.writeStringToFile(new File(root, "var/styles.bin"), "styles");
        FileUtils.writeStringToFile(new File(root, "var/layers.bin"), "layers");

        DefaultHasher hasher = new DefaultHasher();
        hasher.setWorkDir(root);
        List<ComponentFile> before = hasher.getComponentFilesFromDirecotry(root);
        assertEquals(3, before.size());
        for (ComponentFile cf : before) {
            // Each name is resolved against root, so the recorded names must be relative paths.
            // The name doubles as the assertion message, so a failure names the file.
            assertArrayEquals(cf.getFileName(), DigestUtils.md5(FileUtils.readFileToByteArray(new File(root, cf.getFileName()))),
                    cf.getMd5Digest());
        }

        // Only the content of layers.bin changes; the other two files keep their bytes and so
        // their digests.
        FileUtils.writeStringToFile(new File(root, "var/layers.bin"), "layers v2");
        List<ComponentFile> after = hasher.getComponentFilesFromDirecotry(root);

        List<Difference> differences = new DefaultFolderProcessor().getDifferences(before, after, Collections.<String> emptyList());
        assertEquals(1, differences.size());
        assertEquals(DifferenceType.UPDATE, differences.get(0).getDifferenceType());
        // The expected name uses File.separator, so on Windows it is var\layers.bin, not
        // var/layers.bin.
        assertEquals("var" + File.separator + "layers.bin", differences.get(0).getComponentFile().getFileName());
    }
}
