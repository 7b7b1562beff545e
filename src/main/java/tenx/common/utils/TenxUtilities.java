package tenx.common.utils;

import tenx.common.json.OS;

public class TenxUtilities {

	/**
	 * The operating system this JVM runs on, by its OS name. An OS that the enum lacks throws
	 * IllegalArgumentException.
	 */
	public static String getOperatingSystem() {
		// This returns the enum's display text, such as "Windows 7", not the raw os.name.
		return OS.getEnumFromString(System.getProperty("os.name")).toString();
	}
}
