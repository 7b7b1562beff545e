/*
 * Tests the static JSON helpers and the operating-system enum. Node-to-text conversion keeps
 * element order and compact form. asObject hands out a copy, so edits to it leave the owner's
 * document unchanged. OS lookup by name accepts lowercase text with a leading space.
 */
package tenx.common.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BaseJsonTest {

	@Test
	public void jsonHelpersKeepTextOrderAndCopies() throws Exception {

		JsonNode array = new ObjectMapper().readTree("[{\"a\":1},\"b\",[2,3]]");
		List<String> expected = Arrays.asList("{\"a\":1}", "\"b\"", "[2,3]");

		assertEquals("{\"a\":1}", BaseJson.NodeToString(array.get(0)));
		assertEquals(expected, BaseJson.NodesToStrings(array.elements()));
		assertEquals(expected, BaseJson.NodesToStrings(Arrays.asList(array.get(0), array.get(1), array.get(2))));

		AttributesJson attr = new AttributesJson("test-app");
		// Writing into the object returned by asObject does not reach attr, so asText still lacks
		// the key.
		BaseJson.addKeyValue(attr.asObject(), "lost", "x");
		assertFalse(attr.asText().contains("lost"));

		JsonNode copy = attr.asObject();
		BaseJson.addKeyValue(copy, "kept", "y");
		assertEquals("y", copy.path("kept").asText());
	}

	@Test
	public void operatingSystemNames() {

		assertEquals(OS.WINDOWS_7, OS.getEnumFromString(" windows 7"));
		assertEquals("Windows 7", OS.WINDOWS_7.toString());
		assertThrows(IllegalArgumentException.class, () -> OS.getEnumFromString("Plan 9"));
	}
}
