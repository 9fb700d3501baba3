/*
 * Adapts a JobInvoker into a Quartz cron schedule for the chenillekit scheduler. The constructor
 * builds a CronTrigger and a JobDetail under the same id, with QuartzTapestryJob as the job class.
 * The invoker travels to that job inside the JobDataMap under the key "invoker". The getters then
 * hand the pair to the scheduler.
 */
package ru.cyneza.geo.services;

import com.googlecode.dalbeno.log.LoggerFactory;

import java.text.ParseException;

import org.chenillekit.quartz.services.JobSchedulingBundle;
import org.quartz.CronTrigger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.Trigger;
import org.slf4j.Logger;

public class CronBundle implements JobSchedulingBundle {
    private final Logger logger = LoggerFactory.make();
    private final CronTrigger trigger;
    private final JobDetail jobDetail;

    public CronBundle(String id, JobInvoker job, String shedule) {
        try {
            // An unparsable cron expression throws ParseException here, which is rethrown as
            // RuntimeException, so no half-built bundle is created.
            this.trigger = new CronTrigger(id, null, shedule);
            this.jobDetail = new JobDetail(id, null, QuartzTapestryJob.class);

            JobDataMap jobDataMap = new JobDataMap();
            // The key "invoker" is the only entry placed in the job's data map.
            jobDataMap.put("invoker", job);

            jobDetail.setJobDataMap(jobDataMap);
            logger.info("Created {} bundle for {}", id, trigger.getCronExpression());
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public String getSchedulerId() {
        return null;
    }

    public JobDetail getJobDetail() {
        return jobDetail;
    }

    public Trigger getTrigger() {
        return trigger;
    }
}
