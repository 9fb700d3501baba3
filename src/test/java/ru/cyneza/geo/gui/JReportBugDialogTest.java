/*
 * Drives the bug report dialog inside the test's own JVM and then scans the Maildir until a mail
 * holding this run's commentary appears.
 */
package ru.cyneza.geo.gui;

import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.DesktopFixture;
import ru.cyneza.geo.gui.style.Style;

/**
 * The bug report of the running program (xvfb-run) goes with its screenshot to the local SMTP
 * server: python3-aiosmtpd on localhost:25 writing the Maildir /tmp/portal-mail.
 */
public class JReportBugDialogTest {

    @Test(timeout = 180000)
    public void reportIsSentWithScreenshot() throws Exception {
        // Starts the program only when no earlier test in the same JVM has started it.
        if (!Application.isApplicationStarted()) {
            Application.main(new String[0]);
        }
        // System.nanoTime makes the commentary unique, so mail left by earlier runs cannot match.
        final String comment = "map does not scroll " + System.nanoTime();
        // invokeAndWait builds and clicks the dialog on the Swing thread; the screenshot is
        // attached before the report is sent.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JReportBugDialog dialog = new JReportBugDialog((Style) Application.getBean("style"));
                DesktopFixture.find(dialog, JTextArea.class, null).setText(comment);
                DesktopFixture.find(dialog, JButton.class, "Прикрепить скриншот").doClick();
                DesktopFixture.find(dialog, JButton.class, "Отправить отчет").doClick();
            }
        });
        File[] mails = {};
        String mail = "";
        // Polls up to 300 × 100 ms = 30 s, rereading the new directory each time; the inner loop
        // stops at the first file holding the commentary.
        for (int i = 0; i < 300 && !mail.contains(comment); i++) {
            Thread.sleep(100);
            mails = new File("/tmp/portal-mail/new").listFiles();
            for (int j = 0; mails != null && j < mails.length && !mail.contains(comment); j++) {
                mail = FileUtils.readFileToString(mails[j], "UTF-8");
            }
        }
        // The mail text itself is the failure message.
        assertTrue(mail, mail.contains("filename=image.jpg"));
    }
}
