/*
 * Operating system constants whose toString gives a display name that getEnumFromString maps back,
 * e.g. " Windows 7 " to WINDOWS_7.
 */
package tenx.common.json;

public enum OS {

	LINUX("Linux"), WINDOWS_7("Windows 7");

	private String name;

	private OS(String stringVal) {
		name = stringVal;
	}

	@Override
	public String toString() {
		return name;
	}

	public static OS getEnumFromString(String os) {
		return Enum.valueOf(OS.class, os.trim().toUpperCase().replace(" ", "_"));
	}
}
