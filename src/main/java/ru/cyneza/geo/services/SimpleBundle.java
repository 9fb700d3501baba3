/*
 * Bundles a Quartz job with a trigger that repeats indefinitely, first firing startDelay
 * milliseconds after construction and then every repeatInterval milliseconds; the job runs
 * QuartzTapestryJob with the given JobInvoker in its data map.
 */
package ru.cyneza.geo.services;

import com.googlecode.dalbeno.log.LoggerFactory;

import java.util.Date;

import org.chenillekit.quartz.services.JobSchedulingBundle;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.slf4j.Logger;

public class SimpleBundle implements JobSchedulingBundle {
    private final Logger logger = LoggerFactory.make();
	private final SimpleTrigger trigger;
	private final JobDetail jobDetail;

	public SimpleBundle(String id, JobInvoker job, long repeatInterval, long startDelay) {
		try {
			// Trigger and job share the id as their name, with a null group.
			trigger = new SimpleTrigger(id, null, new Date(System.currentTimeMillis()
					+ startDelay), null, SimpleTrigger.REPEAT_INDEFINITELY, repeatInterval);

			jobDetail = new JobDetail(id, null, QuartzTapestryJob.class);

			JobDataMap jobDataMap = new JobDataMap();
			jobDataMap.put("invoker", job);

			jobDetail.setJobDataMap(jobDataMap);
            logger.info("Created {} simle trigger bundle delay: {}, interval: {}", new Object[]{id, startDelay, repeatInterval});
		} catch (Exception e) {
			// Checked Quartz exceptions become unchecked, so a bad bundle fails at construction.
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
