/*
 * Tests the schedule document: reading the zone, the cron list and the dates, replacing the cron
 * list, and the exact message for each kind of bad input.
 */
package tenx.common.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

public class ScheduleInfoJsonTest {

	static final String SCHEDULE = ("{'timezone':'Europe/Paris','cronExpression':['0 0 2 * * ?','0 30 14 * * ?'],"
			+ "'startDate':'2025-01-31 Europe/Paris','endDate':'2025-12-31 UTC'}").replace('\'', '"');

	@Test
	public void readsAndEditsSchedule() throws Exception {

		ScheduleInfoJson sch = new ScheduleInfoJson(SCHEDULE, "test-app");

		assertEquals("Europe/Paris", sch.getTimezone());
		assertEquals(Arrays.asList("0 0 2 * * ?", "0 30 14 * * ?"), sch.getCronExpressions());
		// Each date is built in the zone named in its own text, not in the schedule's timezone
		// field, so endDate is midnight UTC although the schedule is Europe/Paris.
		assertEquals(new DateTime(2025, 1, 31, 0, 0, DateTimeZone.forID("Europe/Paris")), sch.getStartDate());
		assertEquals(new DateTime(2025, 12, 31, 0, 0, DateTimeZone.UTC), sch.getEndDate());

		sch.setCronExpressions("0 15 * * * ?");
		assertEquals(Arrays.asList("0 15 * * * ?"), sch.getCronExpressions());
		// Setting one expression stores it in the document as a one-element array.
		assertEquals("[\"0 15 * * * ?\"]", sch.asObject().path("cronExpression").toString());
	}

	@Test
	public void refusesBadZoneCronOrDateWithItsMessage() {

		assertRefused(SCHEDULE.replace("\"Europe/Paris\",", "\"Mars/Olympus\","),
				"Invalid timezone identifier : Mars/Olympus");
		// Replacing the first cron text with 5 leaves an array that holds a number.
		assertRefused(SCHEDULE.replace("'0 0 2 * * ?'".replace('\'', '"'), "5"),
				"cronExpression array should only contain textual elements!");
		assertRefused(SCHEDULE.replace("\"cronExpression\"", "\"cron\""),
				"cronExpression should be textual or an array of texts!");
		// The message lists the single accepted pattern, yyyy-MM-dd followed by a zone id.
		assertRefused(SCHEDULE.replace("2025-12-31 UTC", "31/12/2025"),
				"Date '31/12/2025' does not match any of the patterns [yyyy-MM-dd ZZZ] !");
	}

	private static void assertRefused(String json, String message) {
		assertEquals(message,
				assertThrows(IllegalArgumentException.class, () -> new ScheduleInfoJson(json, "test-app")).getMessage());
	}
}
