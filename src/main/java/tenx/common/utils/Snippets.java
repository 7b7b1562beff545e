package tenx.common.utils;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.UUID;

import org.joda.time.DateTimeZone;

/**
 * Argument checks. Each one throws IllegalArgumentException with the given message when it fails.
 */
public class Snippets {

	private static void ThrowIf(boolean failed, String message) {
		if (failed)
			throw new IllegalArgumentException(message);
	}

	public static void ThrowIfNull(Object obj, String message) {
		ThrowIf(obj == null, message);
	}

	public static void ThrowIfNullOrEmptyString(String str, String message) {
		ThrowIf(str == null || str.isEmpty(), message);
	}

	/**
	 * A missing node is not an object.
	 */
	public static void ThrowIfNotObject(JsonNode node, String message) {
		ThrowIf(node == null || !node.isObject(), message);
	}

	public static void ThrowIfNotTextualValueNode(JsonNode node, String message) {
		ThrowIf(node == null || !node.isTextual(), message);
	}

	public static void ThrowIfMissingNode(JsonNode node, String message) {
		// A JSON null is not a missing node and passes this check.
		ThrowIf(node == null || node.isMissingNode(), message);
	}

	public static void ThrowIfNotNumericValueNode(JsonNode node, String message) {
		ThrowIf(node == null || !node.isNumber(), message);
	}

	/**
	 * The text must be a UUID in its canonical form, such as UUID.toString gives.
	 */
	public static void ThrowIfNotUuid(String id) {

		// Null is checked first, so it fails with this message rather than from UUID.fromString.
		ThrowIfNull(id, "id cannot be null !");
		boolean isUuid;
		try {
			// UUID.fromString accepts short forms, so the text is printed back and compared. For
			// example, "1-2-3-4-5" parses but prints as "00000001-0002-0003-0004-000000000005" and
			// fails.
			isUuid = UUID.fromString(id).toString().equalsIgnoreCase(id);
		} catch (IllegalArgumentException e) {
			isUuid = false;
		}
		ThrowIf(!isUuid, "id is not a UUID : " + id);
	}

	/**
	 * The id must be one that Joda's DateTimeZone knows, such as "Europe/Paris" or "UTC".
	 */
	public static void ThrowIfNotValidTimezoneIdentifier(String timezone) {
		// Matching is exact, so an id must have the same case as in Joda's set.
		ThrowIf(!DateTimeZone.getAvailableIDs().contains(timezone), "Invalid timezone identifier : " + timezone);
	}
}
