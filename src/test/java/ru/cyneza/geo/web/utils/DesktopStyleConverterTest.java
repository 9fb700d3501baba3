/*
 * Loads the desktop assembler sample, clears target/desktop-sld and runs
 * DesktopStyleConverter.main with no arguments. It then checks the style name, the fill colour and
 * the stroke colour in the buildings layer's SLD.
 */
package ru.cyneza.geo.web.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.w3c.dom.Document;

import ru.cyneza.geo.assembler.AssemblerSample;

/**
 * DesktopStyleConverter on the sample writes an SLD per export layer, with the layer's desktop
 * colours, into the folder desktop-assembler.properties names.
 */
public class DesktopStyleConverterTest {

    @Test
    public void writesTheLayersStylesAsSld() throws Exception {
        // Loaded first, because main takes no arguments and works from what this sample sets.
        AssemblerSample.load("desktop-assembler.properties");
        File dir = new File("target/desktop-sld");
        // Deleting the folder keeps a file from an earlier run from passing the checks.
        FileUtils.deleteDirectory(dir);

        DesktopStyleConverter.main(new String[0]);

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Document sld = factory.newDocumentBuilder().parse(new File(dir, "desktop_g_910_buildings.sld"));
        // evaluate returns the text of the first matching node, so each check reads only the first
        // Fill and the first Stroke.
        assertEquals("desktop_g_910_buildings", XPathFactory.newInstance().newXPath().evaluate("//UserStyle/Name", sld));
        assertEquals("#d6c8b4", XPathFactory.newInstance().newXPath().evaluate("//Fill/CssParameter", sld));
        assertEquals("#96826e", XPathFactory.newInstance().newXPath().evaluate("//Stroke/CssParameter", sld));
    }
}
