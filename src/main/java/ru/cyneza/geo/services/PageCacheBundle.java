package ru.cyneza.geo.services;

import com.googlecode.dalbeno.log.LoggerFactory;

import java.util.Date;

import org.chenillekit.quartz.services.JobSchedulingBundle;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.slf4j.Logger;

public class PageCacheBundle implements JobSchedulingBundle{
	
	private final Logger logger = LoggerFactory.make();
	private final SimpleTrigger trigger;
	private final JobDetail jobDetail;
	
	public PageCacheBundle(String id, JobInvoker job, long repeatInterval, long startDelay) {
		try{
		// The trigger is named after the id argument, so each bundle has its own trigger
		// name. It repeats every repeatInterval ms forever, and the first run is startDelay ms
		// from now.
		trigger =	new SimpleTrigger(id, null, new Date(System.currentTimeMillis() + startDelay), null,
				SimpleTrigger.REPEAT_INDEFINITELY, repeatInterval);
		jobDetail = new JobDetail(id, null, QuartzTapestryJob.class);
		JobDataMap jobDataMap = new JobDataMap();
		// The job reads the invoker from the data map under the key "invoker".
		jobDataMap.put("invoker", job);
		jobDetail.setJobDataMap(jobDataMap);
		logger.info("Created {} simle trigger bundle delay: {}, interval: {}", id, startDelay, repeatInterval);
		}catch(Exception e){
			// Scheduler setup errors become unchecked exceptions, so construction fails outright.
			throw new RuntimeException(e);
		}
	}

	@Override
	public JobDetail getJobDetail() {
		return jobDetail;
	}

	@Override
	public String getSchedulerId() {
		// Null leaves the choice of scheduler to the bundle consumer.
		return null;
	}

	@Override
	public Trigger getTrigger() {
		return trigger;
	}

}
