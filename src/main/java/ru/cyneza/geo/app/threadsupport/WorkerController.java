/*
 * Holds the per-worker state the interrupter reads while it scans: the worker, its start time and
 * timeout in milliseconds, and two callbacks that may be null.
 */
package ru.cyneza.geo.app.threadsupport;

import javax.swing.SwingWorker;

class WorkerController
    {

    private SwingWorker<?, ?> worker;

    /**
     * Set by the interrupter when the worker is registered, in epoch milliseconds; the timeout is
     * measured from it.
     */
    private long startTime;

    private long timeOut;

    private Runnable onSuccess;

    /**
     * Run after a cancellation, whether from outside, on timeout, or after a cancel attempt that
     * failed.
     */
    private Runnable onTerminated;

    public SwingWorker<?, ?> getWorker()
        {
        return worker;
        }

    public void setWorker(SwingWorker<?, ?> worker)
        {
        this.worker = worker;
        }

    public long getStartTime()
        {
        return startTime;
        }

    public void setStartTime(long startTime)
        {
        this.startTime = startTime;
        }

    public long getTimeOut()
        {
        return timeOut;
        }

    public void setTimeOut(long timeOut)
        {
        this.timeOut = timeOut;
        }

    public void setOnTerminated(Runnable onTerminated)
        {
        this.onTerminated = onTerminated;
        }

    public void setOnSuccess(Runnable onSuccess)
        {
        this.onSuccess = onSuccess;
        }

    public Runnable getOnTerminated()
        {
        return onTerminated;
        }

    public Runnable getOnSuccess()
        {
        return onSuccess;
        }

    }
