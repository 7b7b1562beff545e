/*
 * Command-line tool that loads one job document and prints its identity, schedule, launch
 * tolerance and required attributes. It then reports whether the current machine's attributes meet
 * those requirements. Any exception while reading, parsing or querying ends the run with exit
 * status 1.
 */
import java.nio.file.Files;
import java.nio.file.Paths;

import org.joda.time.Period;

import tenx.common.json.AttributesJson;
import tenx.common.json.JobJson;
import tenx.common.json.ScheduleInfoJson;

/**
 * Reads the job document named on the command line and prints what the library makes of it.
 */
public class ShowJob {

	public static void main(String[] args) {

		// Exactly one argument, the job file path, is expected; otherwise usage is printed and the
		// process exits with status 2.
		if (args.length != 1) {
			System.err.println("usage: ShowJob JOB_FILE");
			System.exit(2);
		}
		String appName = "ShowJob";
		try {
			JobJson job = new JobJson(new String(Files.readAllBytes(Paths.get(args[0])), "UTF-8"), appName);
			System.out.println("job:        " + job.getJobId() + " (" + job.getJobName() + ")");
			System.out.println("type:       " + job.getType() + ", priority " + job.getPriority() + ", version "
					+ job.getJobVersion());

			ScheduleInfoJson sch = job.getScheduleInfo();
			System.out.println("time zone:  " + sch.getTimezone());
			System.out.println("cron:       " + sch.getCronExpressions());
			System.out.println("from:       " + sch.getStartDate() + " to " + sch.getEndDate());
			// The five-minute period is the value returned when the document has no
			// launchTolerancePeriod.
			System.out.println("tolerance:  " + job.getQueueTolerancePeriod(Period.minutes(5)));
			System.out.println("attributes: " + job.getAttributesInfo().asText());

			AttributesJson machine = new AttributesJson(appName);
			System.out.println("this machine satisfies them: " + machine.canSatisfy(job.getAttributesInfo()));
		} catch (Exception e) {
			System.err.println("refused: " + e.getMessage());
			System.exit(1);
		}
	}
}
