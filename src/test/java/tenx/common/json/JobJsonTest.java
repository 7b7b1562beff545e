/*
 * Tests for the job document: reading its fields, defaulting the version, and the exact messages
 * for missing or wrongly typed required elements. They also cover editing the instance id and the
 * schedule, and the launch tolerance default. JOB is one complete valid document built around
 * SCHEDULE. Each test that needs a variation parses it into an ObjectNode, removes or overwrites
 * one field, and serializes it back.
 */
package tenx.common.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;
import java.util.UUID;

import org.joda.time.Period;
import org.junit.Test;

public class JobJsonTest {

	static final String APP = "test-app";
	static final String SCHEDULE = "{'timezone':'UTC','cronExpression':'0 0 2 * * ?','startDate':'2025-01-01 UTC','endDate':'2025-12-31 UTC'}"
			.replace('\'', '"');
	static final String JOB = ("{'job-id':'j1','job-name':'Report','group-id':'g1','group-name':'Reports','type':'batch',"
			+ "'priority':'high','job-version':2,'launchTolerancePeriod':'PT15M','scheduleInfo':" + SCHEDULE
			+ ",'AttributesInfo':{'system':{'operatingSystem':'Linux'},'user':{'team':'ops'}}}").replace('\'', '"');

	@Test
	public void readsJobDocument() throws Exception {

		JobJson job = new JobJson(JOB, APP);

		assertEquals("batch", job.getType());
		assertEquals("high", job.getPriority());
		// job-version is the JSON integer 2 but reads back as "2.0", so the version is reported in
		// decimal form.
		assertEquals("2.0", job.getJobVersion());
		assertEquals("j1", job.getJobId());
		assertEquals("Report", job.getJobName());
		assertEquals("g1", job.getGroupId());
		assertEquals("Reports", job.getGroupName());
		assertEquals(Arrays.asList("0 0 2 * * ?"), job.getScheduleInfo().getCronExpressions());
		assertEquals("ops", job.getAttributesInfo().getUserAttributes().get("team"));
		assertEquals(4, JobJson.getJobDetails(job.asObject()).size());
	}

	@Test
	public void absentVersionIsOneAndAbsentIdentityFieldsThrowOnRead() throws Exception {

		ObjectNode doc = (ObjectNode) new ObjectMapper().readTree(JOB);
		doc.remove("job-version");
		// A numeric job-name does not stop construction; the error comes only when getJobName is
		// called, as IllegalStateException.
		doc.put("job-name", 7);
		JobJson job = new JobJson(doc.toString(), APP);

		// With job-version removed, the version defaults to "1.0". JOB never sets instance-id, so
		// reading it also throws.
		assertEquals("1.0", job.getJobVersion());
		assertThrows(IllegalStateException.class, () -> job.getInstanceId());
		assertThrows(IllegalStateException.class, () -> job.getJobName());
	}

	@Test
	public void refusesMissingOrWrongRequiredElementsWithItsOwnMessage() throws Exception {

		String[][] cases = { { "type", "REQUIRED element type was not found or was not textual value!" },
				{ "priority", "REQUIRED element priority was not found or was not textual value!" },
				{ "scheduleInfo", "scheduleInfo not found !" }, { "AttributesInfo", "AttributesInfo not found !" } };
		for (String[] c : cases) {
			ObjectNode doc = (ObjectNode) new ObjectMapper().readTree(JOB);
			doc.remove(c[0]);
			assertEquals(c[1], assertThrows(IllegalArgumentException.class, () -> new JobJson(doc.toString(), APP))
					.getMessage());
		}

		ObjectNode doc = (ObjectNode) new ObjectMapper().readTree(JOB);
		// A textual version is refused at construction, unlike the numeric job-name above, which
		// fails only on read.
		doc.put("job-version", "two");
		assertEquals("REQUIRED element job-version was not found or was not numeric value!",
				assertThrows(IllegalArgumentException.class, () -> new JobJson(doc.toString(), APP)).getMessage());
	}

	@Test
	public void editsInstanceIdAndSchedule() throws Exception {

		JobJson job = new JobJson(JOB, APP);
		// The no-argument setter stores a value that parses as a UUID, and the same value appears
		// under instance-id in the document.
		job.setInstanceId();
		UUID.fromString(job.getInstanceId());
		assertEquals(job.getInstanceId(), job.asObject().path("instance-id").asText());

		String id = "123e4567-e89b-12d3-a456-426614174000";
		job.setInstanceId(id);
		assertEquals(id, job.getInstanceId());
		assertTrue(job.asText().contains("\"instance-id\":\"" + id + "\""));
		assertThrows(IllegalArgumentException.class, () -> job.setInstanceId("not-a-uuid"));
		// UUID.fromString leniently accepts 1-2-3-4-5, but its canonical text is
		// 00000001-0002-0003-0004-000000000005; the setter still refuses it.
		assertThrows(IllegalArgumentException.class, () -> job.setInstanceId("1-2-3-4-5"));

		// Replacing UTC with Europe/Paris changes the zone and both dates. setScheduleInfo must
		// update the embedded scheduleInfo node as well as what the getter returns.
		ScheduleInfoJson sch = new ScheduleInfoJson(SCHEDULE.replace("UTC", "Europe/Paris"), APP);
		job.setScheduleInfo(sch);
		assertEquals("Europe/Paris", job.getScheduleInfo().getTimezone());
		assertEquals("Europe/Paris", job.asObject().path("scheduleInfo").path("timezone").asText());
	}

	@Test
	public void launchToleranceIsReadOrDefaulted() throws Exception {

		assertEquals(Period.minutes(15), new JobJson(JOB, APP).getQueueTolerancePeriod(Period.hours(1)));

		ObjectNode doc = (ObjectNode) new ObjectMapper().readTree(JOB);
		doc.remove("launchTolerancePeriod");
		assertEquals(Period.hours(1), new JobJson(doc.toString(), APP).getQueueTolerancePeriod(Period.hours(1)));
	}
}
