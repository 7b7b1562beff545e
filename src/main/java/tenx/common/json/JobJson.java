/*
 * Wraps a job description. parseJson caches the job identifiers, type, priority, an optional
 * version and the "scheduleInfo" and "AttributesInfo" sections in _keyVals, the last two as their
 * own wrapper objects. Getters read that cache and throw when a key is absent, while setters write
 * cache and _root together so asText shows the change.
 */
package tenx.common.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.joda.time.Period;

import tenx.common.utils.Snippets;
import tenx.common.utils.datetime.DateTimeUtilities;

public class JobJson extends BaseJson implements IJobDetails {

	/**
	 * Keys are JSON field names; values are Strings, a String or Double job-version, or the nested
	 * wrapper objects.
	 */
	protected Map<String, Object> _keyVals = new HashMap<String, Object>();

	public JobJson(String json, String appName) throws Exception {
		super(json, appName);
		this.parseJson();
	}

	@Override
	public void parseJson() throws Exception {

		String my_name = "parseJson";
		try {

			// Re-reads _json, so _root again matches the text passed to the constructor.
			_root = _mapper.readTree(_json);

			// Identifier fields are optional and only textual ones are cached, so their getters
			// may throw later.
			_keyVals.putAll(getJobDetails(_root));

			JsonNode typeNode = _root.path("type");
			Snippets.ThrowIfNotTextualValueNode(typeNode,
					"REQUIRED element type was not found or was not textual value!");
			_keyVals.put("type", typeNode.asText());

			JsonNode priorityNode = _root.path("priority");
			Snippets.ThrowIfNotTextualValueNode(priorityNode,
					"REQUIRED element priority was not found or was not textual value!");
			_keyVals.put("priority", priorityNode.asText());

			JsonNode scheduleInfoNode = _root.path("scheduleInfo");
			Snippets.ThrowIfMissingNode(scheduleInfoNode, "scheduleInfo not found !");
			// Nested sections are serialised back to text and parsed by their own classes, so
			// their checks apply and any failure aborts this parse.
			ScheduleInfoJson sch = new ScheduleInfoJson(scheduleInfoNode.toString(), _appName);
			_keyVals.put("scheduleInfo", sch);

			JsonNode jobAttrNode = _root.path("AttributesInfo");
			Snippets.ThrowIfMissingNode(jobAttrNode, "AttributesInfo not found !");
			AttributesJson jobReq = new AttributesJson(jobAttrNode.toString(), _appName);
			_keyVals.put("AttributesInfo", jobReq);

			JsonNode jobVersionNode = _root.path("job-version");
			// A missing version caches the String "1.0", while a present one caches a Double, so
			// getJobVersion gives "1.0" both when it is missing and for 1, and "1.25" for 1.25.
			if (jobVersionNode.isMissingNode())
				_keyVals.put("job-version", "1.0");

			else {

				Snippets.ThrowIfNotNumericValueNode(jobVersionNode,
						"REQUIRED element job-version was not found or was not numeric value!");
				_keyVals.put("job-version", jobVersionNode.asDouble());
			}

		} catch (Exception e) {
			// Logs then rethrows, so a bad document still fails construction.
			_t.error(my_name, e);
			throw e;
		}
	}

	protected void throwIfkeyNotFound(String key) {

		// Gives IllegalStateException for a missing key instead of a NullPointerException from
		// toString.
		if (!_keyVals.containsKey(key))
			throw new IllegalStateException("Required key :" + key + "is not present !");
	}

	public String getPriority() {

		throwIfkeyNotFound("priority");

		return _keyVals.get("priority").toString();
	}

	public ScheduleInfoJson getScheduleInfo() {

		throwIfkeyNotFound("scheduleInfo");

		return (ScheduleInfoJson) _keyVals.get("scheduleInfo");
	}

	public void setScheduleInfo(ScheduleInfoJson json) {

		String my_name = "setScheduleInfo";
		try {

			// asObject returns a deep copy, so later edits to json's own tree do not reach _root,
			// though the cached wrapper is the same object.
			_keyVals.put("scheduleInfo", json);
			((ObjectNode) _root).set("scheduleInfo", json.asObject());
		} catch (Exception e) {
			_t.error(my_name, e);
			throw e;
		}
	}

	public AttributesJson getAttributesInfo() {

		throwIfkeyNotFound("AttributesInfo");
		return (AttributesJson) this._keyVals.get("AttributesInfo");
	}

	public String getType() {

		throwIfkeyNotFound("type");
		return _keyVals.get("type").toString();
	}

	@Override
	public String getInstanceId() {

		throwIfkeyNotFound("instance-id");
		return _keyVals.get("instance-id").toString();
	}

	@Override
	public String getGroupId() {

		throwIfkeyNotFound("group-id");
		return _keyVals.get("group-id").toString();
	}

	@Override
	public String getJobId() {

		throwIfkeyNotFound("job-id");
		return _keyVals.get("job-id").toString();
	}

	@Override
	public String getJobName() {

		throwIfkeyNotFound("job-name");
		return _keyVals.get("job-name").toString();
	}

	@Override
	public String getGroupName() {

		throwIfkeyNotFound("group-name");
		return _keyVals.get("group-name").toString();
	}

	public void setInstanceId() {

		// A random UUID replaces any earlier id in both cache and tree.
		UUID uuid = UUID.randomUUID();
		_keyVals.put("instance-id", uuid.toString());
		((ObjectNode) _root).put("instance-id", uuid.toString());
	}

	public String getJobVersion() {

		throwIfkeyNotFound("job-version");
		return _keyVals.get("job-version").toString();
	}

	public void setInstanceId(String id) {

		// The id is checked with Snippets.ThrowIfNotUuid before either store is written.
		Snippets.ThrowIfNotUuid(id);
		_keyVals.put("instance-id", id);
		((ObjectNode) _root).put("instance-id", id);
	}

	/**
	 * Static and independent of any instance; absent or non-textual fields are skipped, so the
	 * result may be empty.
	 */
	public static Map<String, Object> getJobDetails(JsonNode node) {

		Map<String, Object> jobDetails = new HashMap<String, Object>();

		Snippets.ThrowIfNull(node, "node cannot be null or empty !");

		// -------------------------
		// job-instance-id
		// -------------------------
		JsonNode idn = node.path("instance-id");
		if (idn.isTextual())
			jobDetails.put("instance-id", idn.asText());

		// -------------------------
		// job-id
		// -------------------------
		JsonNode jin = node.path("job-id");
		if (jin.isTextual())
			jobDetails.put("job-id", jin.asText());

		// -------------------------
		// job-name
		// -------------------------
		JsonNode jnn = node.path("job-name");
		if (jnn.isTextual())
			jobDetails.put("job-name", jnn.asText());

		// -------------------------
		// group-id
		// -------------------------
		JsonNode gin = node.path("group-id");
		if (gin.isTextual())
			jobDetails.put("group-id", gin.asText());

		// -------------------------
		// group-name
		// -------------------------
		JsonNode gnn = node.path("group-name");
		if (gnn.isTextual())
			jobDetails.put("group-name", gnn.asText());

		return jobDetails;
	}

	public Period getQueueTolerancePeriod(Period defaultPeriod) {

		JsonNode qtp = _root.path("launchTolerancePeriod");

		Period tp = null;
		// Read from _root on each call, not from the cache. A missing field returns defaultPeriod
		// as given, null included, and any present node goes through asText, so a number 5 is
		// passed as "5".
		if (qtp.isMissingNode()) {
			tp = defaultPeriod; // default value
		} else {
			tp = DateTimeUtilities.GetPeriodFromString(qtp.asText());
		}

		return tp;
	}
}
