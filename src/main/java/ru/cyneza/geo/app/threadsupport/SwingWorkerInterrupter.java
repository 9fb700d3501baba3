/*
 * Runs SwingWorkers under a watchdog. execute stamps a controller with its start time, adds it to
 * a shared synchronized list and starts its worker, while a daemon thread scans that list every
 * 500 ms. A worker that is done, or that has run longer than its timeout, goes to interrupt, which
 * cancels it if it is still running and runs its success or termination callback; it is then
 * removed from the list. Once stopInterruptLoop sets the flag, the thread cancels any unfinished
 * workers, empties the list and ends.
 */
package ru.cyneza.geo.app.threadsupport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SwingWorkerInterrupter
    {

    /**
     * Pause between scans, in milliseconds, so a timeout is caught up to about this late: a 30000
     * ms timeout acts somewhere between 30000 and about 30500 ms.
     */
    private static final long sleep = 500;

    private static final Logger logger = LoggerFactory.getLogger(SwingWorkerInterrupter.class);

    /**
     * Shared by callers of execute and the scan thread, and both lock the list itself, because
     * iterating a synchronized list needs that lock.
     */
    protected List<WorkerController> workers = Collections.synchronizedList(new ArrayList<WorkerController>());

    /**
     * True means the scan loop is stopped. It starts true so that the first runInterruptLoop call
     * can start the thread, and execute refuses work while it is true.
     */
    protected boolean interrupt = true;

    protected static SwingWorkerInterrupter instance = null;


    public SwingWorkerInterrupter()
        {
        instance = this;
        runInterruptLoop();
        }

    static SwingWorkerInterrupter getInstance()
        {
        if(instance == null)
            {
            instance = new SwingWorkerInterrupter();
            }
        return instance;
        }

    /**
     * Logs and returns when the loop is stopped. Otherwise it stamps the start time and adds the
     * controller under the list lock, so the scan never sees an entry without a start time.
     */
    final void execute(final SwingWorkerProcessBuilder processBuilder)
        {
        if(interrupt)
            {
            logger.error("swingInterreputer not started");
            return;
            }

        WorkerController controller = processBuilder.getWorkerController();
        synchronized (workers)
            {
            long time = Calendar.getInstance().getTimeInMillis();
            controller.setStartTime(time);
            workers.add(controller);
            logger.info("new worker to interrupt, now count#" + workers.size());
            }
        // The worker is started after it is registered, so its timeout clock already runs while it
        // waits for a pool thread.
        controller.getWorker().execute();
        }

    /**
     * Returns at once if the loop is already running. Otherwise it clears the flag and starts a
     * low-priority daemon thread, which never keeps the JVM alive.
     */
    public void runInterruptLoop()
        {
        if(!interrupt)
            {
            return;
            }

        interrupt = false;
        new Thread()
            {
            {
            setName("SwingWorker - Interrupter");
            setDaemon(true);
            setPriority(Thread.MIN_PRIORITY + 1);
            }
            @Override
            public void run()
                {
                // Each pass takes one time stamp for all workers: with start 1000, timeout 30000
                // and now 31001, the difference of 30001 exceeds the timeout and the worker is
                // handed to interrupt.
                while(!interrupt)
                    {
                    try
                        {
                        synchronized (workers)
                            {
                            long time = Calendar.getInstance().getTimeInMillis();
                            Iterator<WorkerController> iterator  = workers.iterator();
                            while(iterator.hasNext() && !interrupt)
                                {
                                WorkerController controller = iterator.next();
                                if(controller.getWorker().isDone() || (time - controller.getStartTime()) > controller.getTimeOut())
                                    {
                                    SwingWorkerInterrupter.this.interrupt(controller);
                                    // Removing through the iterator keeps it valid; removing
                                    // through the list would make the next call to next throw
                                    // ConcurrentModificationException.
                                    iterator.remove();
                                    logger.info("remove worker to interrupt, now count#" + workers.size());
                                    }
                                }
                            }
                        if(!interrupt)
                            {
                            Thread.sleep(sleep);
                            }
                        }
                    catch (InterruptedException e)
                        {
                        logger.error(e.getMessage(), e);
                        }
                    }
                    // loop stopped: cancel whatever is still running
                    synchronized (workers)   
                        {
                        // After a stop, unfinished workers are cancelled without any callback
                        // being run, and every entry is dropped.
                        Iterator<WorkerController> iterator  = workers.iterator();
                        while(iterator.hasNext())
                            {
                            WorkerController controller = iterator.next();
                            if(!controller.getWorker().isDone())
                                {
                                controller.getWorker().cancel(true);
                                }
                            iterator.remove();
                            }
                        }
                }
            }.start();
        }

    public void stopInterruptLoop()
        {
        interrupt = true;
        }

    /**
     * A cancelled worker gets onTerminated and a finished one gets onSuccess. A worker still
     * running is cancelled with interruption and gets onTerminated whether or not cancel succeeds.
     * A null callback is skipped.
     */
    protected void interrupt(WorkerController controller)
        {
        if(controller.getWorker().isCancelled())
            {
            logger.info("worker {} was cancelled", controller.getWorker());
            if(controller.getOnTerminated() != null)
                {
                controller.getOnTerminated().run();
                }
            return;
            }
        // Checked after isCancelled because a cancelled worker also reports done.
        if(controller.getWorker().isDone())
            {
            logger.info("worker {} done normally", controller.getWorker());
            if(controller.getOnSuccess() != null)
                {
                controller.getOnSuccess().run();
                }
            return;
            }
        if(controller.getWorker().cancel(true))
            {
            logger.info("\nworker {} \nterminated after {}", controller.getWorker(), controller.getTimeOut());
            if(controller.getOnTerminated() != null)
                {
                controller.getOnTerminated().run();
                }
            }
        else
            {
            logger.error("\nworker {} \n error terminating after {}", controller.getWorker(), controller.getTimeOut());
            if(controller.getOnTerminated() != null)
                {
                controller.getOnTerminated().run();
                }
            }
        }

    }
