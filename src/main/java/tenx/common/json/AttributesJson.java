/*
 * Holds requirement attributes in two flat sections, "system" and "user", kept both in the Jackson
 * tree and in two maps. The text constructor parses each section into its map, while the
 * appName-only constructor builds a tree seeded with the operating system. The setters write each
 * pair to map and tree together, and canSatisfy compares only the maps of two instances.
 */
package tenx.common.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import tenx.common.utils.Snippets;
import tenx.common.utils.TenxUtilities;

/*
 * Important Note:
 * 
 * This class treats only these types of values in System and User sections of JSON:
 * 1) int
 * 2) long
 * 3) boolean
 * 4) string
 */
public class AttributesJson extends BaseJson {

	/**
	 * Mirrors the fields of the "system" object in _root; filled by parseJson, buildJson and
	 * setSystemRequirement.
	 */
	private HashMap<String, Object> _systemAttr = new HashMap<String, Object>();
	private HashMap<String, Object> _userAttr = new HashMap<String, Object>();

	public AttributesJson(String json, String appName) throws Exception {
		super(json, appName);
		// Runs here, not in BaseJson, because the maps above are initialised only after super
		// returns and would still be null there.
		parseJson();
	}

	/**
	 * Builds a fresh document with "system" and "user" objects, the system one holding only the
	 * operating system value, which the system map holds too.
	 */
	public AttributesJson(String appName) {
		super(appName);
		this.buildJson();
	}

	@Override
	public void parseJson() throws Exception {

		JsonNode sysNode = _root.path("system");
		Snippets.ThrowIfNotObject(sysNode, "system is not json object..");
		Iterator<String> fields = sysNode.fieldNames();
		while (fields.hasNext()) {

			String f = fields.next();
			JsonNode node = sysNode.path(f);

			// Checked in this order, so a number that fits an int, like 5, becomes an Integer,
			// while 5000000000 becomes a Long; decimals, nulls, arrays and objects throw.
			if (node.isTextual())
				_systemAttr.put(f, node.asText());
			else if (node.isBoolean())
				_systemAttr.put(f, node.asBoolean());
			else if (node.isInt())
				_systemAttr.put(f, node.asInt());
			else if (node.isLong())
				_systemAttr.put(f, node.asLong());
			else
				throw new IllegalArgumentException("Invalid sytem requitement type specified !!");
		}

		JsonNode userNode = _root.path("user");
		Snippets.ThrowIfNotObject(userNode, "user is not json object..");
		Iterator<String> fs = userNode.fieldNames();
		while (fs.hasNext()) {

			String f = fs.next();
			JsonNode node = userNode.path(f);

			if (node.isTextual())
				_userAttr.put(f, node.asText());
			else if (node.isBoolean())
				_userAttr.put(f, node.asBoolean());
			else if (node.isInt())
				_userAttr.put(f, node.asInt());
			else if (node.isLong())
				_userAttr.put(f, node.asLong());
			else
				throw new IllegalArgumentException("Invalid sytem requitement type specified !!");
		}
	}

	public void setSystemRequirement(String key, String value) {

		Snippets.ThrowIfNull(key, "key cannot be null !");
		Snippets.ThrowIfNull(value, "value cannot be null !");
		// Values set here are Strings, so "4" will not equal an Integer 4 parsed from JSON when
		// canSatisfy compares them.
		_systemAttr.put(key, value);
		JsonNode n = _root.path("system");
		((ObjectNode) n).put(key, value);
		((ObjectNode) _root).set("system", n);
	}

	public void setUserRequirement(String key, String value) {

		Snippets.ThrowIfNull(key, "key cannot be null !");
		Snippets.ThrowIfNull(value, "value cannot be null !");
		_userAttr.put(key, value);
		JsonNode n = _root.path("user");
		((ObjectNode) n).put(key, value);
		((ObjectNode) _root).set("user", n);
	}

	public JsonNode asJson() {
		// A deep copy, so edits to it change neither _root nor the maps.
		return _root.deepCopy();
	}

	@Override
	public String asText() {

		if (_root != null)
			return _root.toString();
		else
			return null;
	}

	/**
	 * Exceptions are logged and swallowed, so construction completes even with a partly built
	 * tree.
	 */
	private void buildJson() {

		String my_name = "buildJson";
		try {
			_root = _mapper.createObjectNode();
			ObjectNode sysNode = _mapper.createObjectNode();
			sysNode.put("operatingSystem", TenxUtilities.getOperatingSystem());
			_systemAttr.put("operatingSystem", TenxUtilities.getOperatingSystem());
			((ObjectNode) _root).set("system", sysNode);

			((ObjectNode) _root).set("user", _mapper.createObjectNode());
		} catch (Exception e) {
			_t.error(my_name, e);
		}
	}

	public Map<String, Object> getSystemAttributes() {
		// The live map, so a caller's changes affect canSatisfy but never reach _root.
		return _systemAttr;
	}

	public Map<String, Object> getUserAttributes() {
		return _userAttr;
	}

	/*
	 * Important Note:
	 * 
	 * canSatisfy method is boolean only .. It does not report the reason why
	 * the requirements are not satisfied.
	 */
	
	public boolean canSatisfy(AttributesJson attributes) {

		// Each argument pair must exist here with an equal value, and extra keys here are ignored.
		// E.g. argument system {operatingSystem: Linux} against {operatingSystem: Linux, cores: 4}
		// passes, but an argument user key absent here gives false. Empty argument maps give true,
		// and Object.equals makes Integer 4 and Long 4 differ.
		Snippets.ThrowIfNull(attributes, "attributes cannot be null !");

		Map<String, Object> sysAttr = attributes.getSystemAttributes();
		for (Map.Entry<String, Object> kv : sysAttr.entrySet()) {

			if (_systemAttr.containsKey(kv.getKey()) && kv.getValue() != null) {

				if (!kv.getValue().equals(_systemAttr.get(kv.getKey())))
					return false;

				else
					continue;
			} else
				return false;
		}

		Map<String, Object> userAttr = attributes.getUserAttributes();
		for (Map.Entry<String, Object> kv : userAttr.entrySet()) {

			if (_userAttr.containsKey(kv.getKey()) && kv.getValue() != null) {

				if (!kv.getValue().equals(_userAttr.get(kv.getKey())))
					return false;

				else
					continue;
			} else
				return false;
		}

		return true;
	}
}
