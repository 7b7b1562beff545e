/*
 * Parses a schedule section into fields read by plain getters: a validated timezone id, one or
 * more cron expressions, and start and end dates. Only setCronExpressions changes state after
 * construction, replacing both the list and the "cronExpression" node in _root.
 */
package tenx.common.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

import tenx.common.utils.Snippets;
import tenx.common.utils.datetime.DateTimeUtilities;

public class ScheduleInfoJson extends BaseJson {

	private DateTime _startDate;
	private DateTime _endDate;
	private String _timeZone;
	private List<String> _cronExps;

	public ScheduleInfoJson(String json, String appName) throws Exception {
		super(json, appName);
		// Must exist before parseJson appends to it.
		_cronExps = new ArrayList<String>();
		this.parseJson();
	}

	@Override
	public void parseJson() throws Exception {

		String my_name = "parseJson";
		try {

			JsonNode timezone = _root.path("timezone");
			Snippets.ThrowIfNotTextualValueNode(timezone,
					"REQUIRED element timezone not found or was set to non-textual value!");
			_timeZone = timezone.asText();
			Snippets.ThrowIfNotValidTimezoneIdentifier(_timeZone);

			JsonNode cronExpressions = _root.path("cronExpression");

			// A single string becomes a one-element list; an array must hold only strings, and an
			// empty array gives an empty list. A missing field or any other type throws.
			if (cronExpressions.isTextual()) {
				_cronExps.add(cronExpressions.textValue());
			} else {
				if (!cronExpressions.isArray())
					throw new IllegalArgumentException("cronExpression should be textual or an array of texts!");

				else {

					Iterator<JsonNode> ceElements = cronExpressions.elements();
					while (ceElements.hasNext()) {
						JsonNode next = ceElements.next();
						if (!next.isTextual()) {
							throw new IllegalArgumentException(
									"cronExpression array should only contain textual elements!");
						}
						_cronExps.add(next.textValue());
					}
				}
			}

			JsonNode sd = _root.path("startDate");
			Snippets.ThrowIfNotTextualValueNode(sd,
					"REQUIRED element startDate not found or was set to non-textual value!");
			// Dates must match "yyyy-MM-dd ZZZ", where Joda's ZZZ is a zone id; the timezone field
			// above is not applied to them here.
			_startDate = DateTimeUtilities.GetDateFromString(sd.asText(), new String[] { "yyyy-MM-dd ZZZ" });

			JsonNode ed = _root.path("endDate");
			Snippets.ThrowIfNotTextualValueNode(ed,
					"REQUIRED element endDate not found or was set to non-textual value!");
			_endDate = DateTimeUtilities.GetDateFromString(ed.asText(), new String[] { "yyyy-MM-dd ZZZ" });

		} catch (Exception e) {
			_t.error(my_name, e);
			throw e;
		}
	}

	public String getTimezone() {
		return _timeZone;
	}

	public DateTime getStartDate() {
		return _startDate;
	}

	public DateTime getEndDate() {
		return _endDate;
	}

	public List<String> getCronExpressions() {
		// The live list, so changes to it are not written to _root.
		return _cronExps;
	}

	public void setCronExpressions(String... cronExpressions) {

		ArrayNode arr = this._mapper.createArrayNode();
		// Clears before adding, so the call replaces rather than appends; no arguments leave an
		// empty list and array.
		this._cronExps.clear();
		for (String s : cronExpressions) {
			this._cronExps.add(s);
			arr.add(s);
		}

		((ObjectNode) this._root).set("cronExpression", arr);
	}
}
