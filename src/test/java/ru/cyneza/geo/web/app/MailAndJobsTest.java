package ru.cyneza.geo.web.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.googlecode.telvelix.dao.DaoManager;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.chenillekit.quartz.services.QuartzSchedulerManager;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.CronTrigger;
import org.quartz.Scheduler;

import ru.cyneza.geo.dao.UserDao;
import ru.cyneza.geo.models.MailPackage;
import ru.cyneza.geo.services.MailService;

/**
 * The scheduled MailService job sends a queued MailPackage to the SMTP server on localhost:25 (Debian's
 * python3-aiosmtpd keeping mail in the maildir /tmp/portal-mail, or the system property
 * portal.maildir), a mail that cannot be sent stays queued; the realm refresh job is scheduled
 * and, when it runs, a user locked in the database can no longer log in.
 */
public class MailAndJobsTest {

    @BeforeClass
    public static void startApp() throws Exception {
        WebAppRunner.start();
    }

    @Test
    public void sendsQueuedMail() throws Exception {
        String subject = "w6 " + System.nanoTime();
        MailPackage mail = new MailPackage();
        mail.setMime("text/plain");
        mail.setSubject(subject);
        mail.setBody("queued");
        mail.setReceiver("w6@localhost");
        WebAppRunner.save(mail);

        // the scheduled job, run now instead of at the start of the next minute
        Scheduler scheduler = WebAppRunner.registry().getService(QuartzSchedulerManager.class).getScheduler();
        assertEquals("0 * * * * ?", ((CronTrigger) scheduler.getTrigger("MailService Sender", Scheduler.DEFAULT_GROUP)).getCronExpression());
        scheduler.triggerJob("MailService Sender", Scheduler.DEFAULT_GROUP);

        File inbox = new File(System.getProperty("portal.maildir", "/tmp/portal-mail"), "new");
        boolean delivered = false;
        for (int i = 0; i < 100 && !delivered; i++) {
            Thread.sleep(100);
            File[] files = inbox.listFiles();
            for (int j = 0; files != null && j < files.length; j++) {
                delivered |= new String(Files.readAllBytes(files[j].toPath()), StandardCharsets.UTF_8).contains(subject);
            }
        }
        assertTrue(delivered);
    }

    @Test
    public void failedMailStaysQueued() throws Exception {
        MailPackage mail = new MailPackage();
        mail.setMime("text/plain");
        mail.setSubject("w20");
        mail.setBody("queued");
        mail.setReceiver("w20 bad@localhost");
        WebAppRunner.save(mail);
        WebAppRunner.registry().getService(MailService.class).run();

        DaoManager dm = WebAppRunner.daoManager();
        try {
            assertFalse(dm.getGenericDao().findById(MailPackage.class, mail.getId()).isProcessed());
            dm.begin();
            dm.getGenericDao().removeEntity(MailPackage.class, mail.getId());
            dm.commit();
        } finally {
            dm.close();
        }
    }

    @Test
    public void realmRefreshJob() throws Exception {
        Scheduler scheduler = WebAppRunner.registry().getService(QuartzSchedulerManager.class).getScheduler();
        String job = "DaoRealmTapestrySecurity Updater";
        assertTrue(scheduler.isStarted());
        assertEquals("0 */15 * * * ?", ((CronTrigger) scheduler.getTrigger(job, Scheduler.DEFAULT_GROUP)).getCronExpression());

        LoginTest.ensureUser("w6user", "pw6");
        CookieHandler.setDefault(new CookieManager());
        assertTrue(LoginTest.login("w6user", "pw6")[1].contains(">Выйти<"));
        DaoManager dm = WebAppRunner.daoManager();
        try {
            dm.begin();
            dm.getDao(UserDao.class).findByLogin("w6user").setLocked(true);
            dm.commit();
        } finally {
            dm.close();
        }
        // the realm answers "not locked" from its cache until the job refreshes it
        CookieHandler.setDefault(new CookieManager());
        assertTrue(LoginTest.login("w6user", "pw6")[1].contains(">Выйти<"));

        scheduler.triggerJob(job, Scheduler.DEFAULT_GROUP);
        boolean refused = false;
        for (int i = 0; i < 50 && !refused; i++) {
            Thread.sleep(200);
            CookieHandler.setDefault(new CookieManager());
            refused = !LoginTest.login("w6user", "pw6")[1].contains(">Выйти<");
        }
        assertTrue(refused);
    }
}
