/*
 * Gathers a SwingWorker, optional success and termination callbacks and a timeout into a
 * WorkerController; start then hands it to the shared interrupter, which runs the worker and
 * enforces the timeout.
 */
package ru.cyneza.geo.app.threadsupport;

import javax.swing.SwingWorker;

public class SwingWorkerProcessBuilder
    {

    /**
     * In seconds, so a new builder's timeout is 30000 ms until a setter replaces it.
     */
    private static final int DEFAULT_TIME_OUT = 30;

    protected WorkerController controller = new WorkerController();


    public SwingWorkerProcessBuilder(SwingWorker<?, ?> worker)
        {
        controller.setWorker(worker);
        setTimeOutInSeconds(DEFAULT_TIME_OUT);
        }

    public SwingWorkerProcessBuilder setActionOnSuccess(final Runnable action)
        {
        controller.setOnSuccess(action);
        return this;
        }

    public SwingWorkerProcessBuilder setActionOnTermination(final Runnable action)
        {
        controller.setOnTerminated(action);
        return this;
        }

    public SwingWorkerProcessBuilder setTimeOutInMillis(long timeOut)
        {
        controller.setTimeOut(timeOut);
        return this;
        }

    /**
     * Each timeout setter stores milliseconds and replaces any earlier value; for example,
     * setTimeOutInMinutes(2) stores 120000.
     */
    public SwingWorkerProcessBuilder setTimeOutInSeconds(long seconds)
        {
        controller.setTimeOut(seconds*1000);
        return this;
        }

    public SwingWorkerProcessBuilder setTimeOutInMinutes(long minutes)
        {
        controller.setTimeOut(minutes*60*1000);
        return this;
        }

    WorkerController getWorkerController()
        {
        return controller;
        }

    public void start()
        {
        SwingWorkerInterrupter.getInstance().execute(this);
        }

    }
