/*
 * Unit tests for the attribute document with its two required sections, system and user. They
 * check that values keep their JSON types, which documents are refused, how the current machine is
 * described and edited, and how canSatisfy compares a machine against requirements. Test JSON is
 * written with single quotes, which the helper turns into double quotes before parsing.
 */
package tenx.common.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.util.Map;

import org.junit.Test;

public class AttributesJsonTest {

	static final String APP = "test-app";

	static AttributesJson attributes(String json) throws Exception {
		return new AttributesJson(json.replace('\'', '"'), APP);
	}

	@Test
	public void readsValuesWithTheirTypes() throws Exception {

		AttributesJson attr = attributes("{'system':{'os':'Linux','gpu':true},'user':{'cores':4,'memory':68719476736}}");
		Map<String, Object> sys = attr.getSystemAttributes();
		Map<String, Object> user = attr.getUserAttributes();

		assertEquals("Linux", sys.get("os"));
		assertEquals(Boolean.TRUE, sys.get("gpu"));
		// 4 fits in an int and comes back as Integer, while 68719476736 (2^36) is beyond int range
		// and comes back as Long.
		assertEquals(Integer.valueOf(4), user.get("cores"));
		assertEquals(Long.valueOf(68719476736L), user.get("memory"));
	}

	@Test
	public void refusesMissingSectionOrOtherValueType() {

		assertThrows(IllegalArgumentException.class, () -> attributes("{'system':{}}"));
		// Each of these is refused with IllegalArgumentException: a missing user section, a
		// fractional number, and an array value.
		assertThrows(IllegalArgumentException.class, () -> attributes("{'system':{'load':0.5},'user':{}}"));
		assertThrows(IllegalArgumentException.class, () -> attributes("{'system':{},'user':{'tags':['a']}}"));
	}

	@Test
	public void describesThisMachineAndSettersChangeMapAndJson() throws Exception {

		// The test is skipped unless os.name is exactly Linux, because the expected text names the
		// running system.
		assumeTrue("Linux".equals(System.getProperty("os.name")));
		AttributesJson machine = new AttributesJson(APP);
		assertEquals("{\"system\":{\"operatingSystem\":\"Linux\"},\"user\":{}}", machine.asText());
		assertTrue(machine.canSatisfy(attributes("{'system':{'operatingSystem':'Linux'},'user':{}}")));

		machine.setSystemRequirement("arch", "x64");
		machine.setUserRequirement("team", "ops");
		assertEquals("x64", machine.getSystemAttributes().get("arch"));
		assertEquals("ops", machine.getUserAttributes().get("team"));
		assertEquals("x64", machine.asJson().path("system").path("arch").asText());
		assertEquals("ops", machine.asJson().path("user").path("team").asText());
	}

	@Test
	public void canSatisfyNeedsEveryRequiredKeyWithAnEqualValue() throws Exception {

		AttributesJson have = attributes("{'system':{'os':'Linux','cores':8},'user':{'team':'ops'}}");

		assertTrue(have.canSatisfy(attributes("{'system':{'os':'Linux'},'user':{'team':'ops'}}")));
		assertFalse(have.canSatisfy(attributes("{'system':{'cores':4},'user':{}}")));
		assertFalse(have.canSatisfy(attributes("{'system':{'gpu':true},'user':{}}")));
		assertFalse(have.canSatisfy(attributes("{'system':{},'user':{'team':'dev'}}")));
		// A required key that the machine lacks fails the check even though its value matches
		// another key's value.
		assertFalse(have.canSatisfy(attributes("{'system':{},'user':{'owner':'ops'}}")));
	}
}
