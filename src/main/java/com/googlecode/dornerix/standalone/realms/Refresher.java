/*
 * Runs a polling task on its own single-thread scheduler. The task compares the subject's
 * lastModified with the last value seen and calls refresh only when it has grown; stop cancels the
 * task and shuts the scheduler down.
 */
package com.googlecode.dornerix.standalone.realms;

import com.googlecode.dornerix.LoggerFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import name.evnevan.defense.Defense;

import org.slf4j.Logger;

/**
 * Represent scheduled refresh action.
 */
public class Refresher {

  private static final Logger logger = LoggerFactory.make();

  private ScheduledFuture<?> scheduled;
  private ScheduledExecutorService scheduler;
  private boolean stopped = false;
  private long lastModified;


  public Refresher(final Refreshable subject, int interval) {
    Defense.notNull(subject, "subject");

    lastModified = subject.lastModified();

    this.scheduler = Executors.newSingleThreadScheduledExecutor();
    Runnable command = new Runnable() {
      public void run() {
        try {
          // The stored time is updated before refresh runs, so a refresh that throws is only
          // logged and is not retried until the time advances again.
          boolean needRefresh = subject.lastModified() > lastModified;
          if (!needRefresh) return;
          lastModified = subject.lastModified();
          subject.refresh();
        } catch (Throwable t) {
          logger.error("Error executing refresh file realm task.", t);
        }
      }
    };

    // The first check runs one interval after construction, and each later check one interval
    // after the previous finishes, in milliseconds.
    this.scheduled = scheduler.scheduleWithFixedDelay(command, interval, interval, TimeUnit.MILLISECONDS);
  }

  /**
   * A second call throws IllegalStateException.
   */
  public void stop() {
    if (stopped) {
      throw new IllegalStateException("Only once can call stop.");
    }
    scheduled.cancel(true);
    scheduler.shutdownNow();
    stopped = true;
  }

}
