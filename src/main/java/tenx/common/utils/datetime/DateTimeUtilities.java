package tenx.common.utils.datetime;

import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;

public class DateTimeUtilities {

	/**
	 * Tries the Joda patterns in order and returns the date of the first that parses the text. A
	 * zone id in the text gives the zone of the result.
	 */
	public static DateTime GetDateFromString(String text, String[] patterns) {

		// Order matters because the first pattern that parses wins. An empty array always throws.
		for (String pattern : patterns) {
			try {
				// A malformed pattern also throws IllegalArgumentException, so it is skipped like
				// a pattern that does not match.
				return DateTimeFormat.forPattern(pattern).parseDateTime(text);
			} catch (IllegalArgumentException e) {
				// try the next pattern
			}
		}
		throw new IllegalArgumentException(
				"Date '" + text + "' does not match any of the patterns " + Arrays.toString(patterns) + " !");
	}

	/**
	 * Parses an ISO-8601 period such as "PT15M" or "P1D". Bad text throws IllegalArgumentException.
	 */
	public static Period GetPeriodFromString(String text) {
		return Period.parse(text);
	}
}
