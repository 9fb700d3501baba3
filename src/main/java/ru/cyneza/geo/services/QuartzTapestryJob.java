package ru.cyneza.geo.services;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Defines a quartz job for Tapestry's expectation that the job supply a payload
 * which represents a zero-parameter method to invoke when the job is executed.
 * See {@link JobInvoker}.
 */
public class QuartzTapestryJob implements Job
{
    public final static String INVOKER = "invoker";

    public void execute(JobExecutionContext context) throws JobExecutionException
    {
        JobDetail detail = context.getJobDetail();
        JobDataMap data = detail.getJobDataMap();
        // The invoker must have been put into the job data map under INVOKER; if it is missing,
        // run throws a NullPointerException.
        JobInvoker invoker = (JobInvoker) data.get(INVOKER);

        invoker.run();
    }

}
