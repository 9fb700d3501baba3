package com.google.common.util.concurrent;

import com.google.common.annotations.Beta;

import java.util.concurrent.ThreadFactory;

/**
 * A thread factory that creates new daemon threads.
 *
 */
@Beta
public class DaemonThreadFactory implements ThreadFactory
{

    private final ThreadFactory delegate;

    /**
     * @param delegate thread factory to wrap
     */
    public DaemonThreadFactory(ThreadFactory delegate)
    {
        // The delegate is wrapped once here, so every thread it produces is marked daemon and
        // cannot keep the JVM alive on exit.
        this.delegate = new ThreadFactoryBuilder().setThreadFactory(delegate).setDaemon(true).build();
    }

    @Override
    public Thread newThread(Runnable r)
    {
        // Delegates each call to the wrapped factory built in the constructor.
        return delegate.newThread(r);
    }
}
