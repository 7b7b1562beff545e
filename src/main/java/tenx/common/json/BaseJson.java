/*
 * Shared base for the JSON wrappers: it checks the app name and holds a Jackson tree in _root,
 * either parsed from text or started empty, leaving the reading of that tree into fields to each
 * subclass's parseJson. Static helpers turn nodes into compact JSON strings and add string pairs
 * to object nodes.
 */
package tenx.common.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

public abstract class BaseJson {

	/**
	 * This lock is not used by these classes.
	 */
	protected final Object lock = new Object();
	/**
	 * Built with getClass(), so log entries carry the runtime subclass name.
	 */
	protected Tracer _t = new Tracer(getClass());
	protected String _appName;
	protected ObjectMapper _mapper = new ObjectMapper();
	/**
	 * Set only by the text constructor; it stays null when an instance starts from an app name
	 * alone.
	 */
	protected String _json;
	protected JsonNode _root;

	public BaseJson(String json, String appName) throws JsonProcessingException, IOException {

		Snippets.ThrowIfNullOrEmptyString(json, "json cannot be null or empty!");
		_json = json;
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty !");
		_appName = appName;

		// Malformed text makes readTree throw here, before any subclass parsing runs.
		_root = _mapper.readTree(_json);
	}

	public BaseJson(String appName) {
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty !");
		_appName = appName;

		_root = _mapper.createObjectNode();

	}

	public abstract void parseJson() throws Exception;

	/**
	 * 
	 * @return json {@link JsonNode}
	 */
	public JsonNode asObject() {
		return _root.deepCopy();
	}

	/**
	 * 
	 * @return json as string
	 */
	public String asText() {
		return _root.toString();
	}

	public static List<String> NodesToStrings(List<JsonNode> nodes) throws IOException {

		Snippets.ThrowIfNull(nodes, "'nodes' cannot be null!");

		List<String> nodesStringList = new ArrayList<String>();

		for (JsonNode node : nodes) {
			// Keeps the input order; a null element makes NodeToString reject the call part way
			// through.
			nodesStringList.add(BaseJson.NodeToString(node));
		}

		return nodesStringList;
	}

	public static List<String> NodesToStrings(Iterator<JsonNode> nodeElements) throws IOException {

		Snippets.ThrowIfNull(nodeElements, "'nodeElements' cannot be null!");

		List<String> nodesStringList = new ArrayList<String>();

		while (nodeElements.hasNext()) {
			JsonNode node = nodeElements.next();
			nodesStringList.add(BaseJson.NodeToString(node));
		}

		return nodesStringList;
	}

	public static String NodeToString(JsonNode node) throws IOException {

		Snippets.ThrowIfNull(node, "\'node\' cannot be null!");

		// A new mapper and generator are made per call; closing the generator flushes its output
		// into the StringWriter before it is read.
		ObjectMapper mapper = new ObjectMapper();
		StringWriter sw = new StringWriter();
		JsonFactory factory = new JsonFactory();
		JsonGenerator gen = factory.createGenerator(sw);

		mapper.writeTree(gen, node);
		gen.close();

		return sw.toString();
	}

	public static void addKeyValue(JsonNode json, String key, String value) {

		Snippets.ThrowIfNull(json, "json cannot be null !");
		// The node must be an ObjectNode or the cast throws ClassCastException; a null value is
		// stored as JSON null.
		Snippets.ThrowIfNull(key, "key cannot be null !");

		((ObjectNode) json).put(key, value);
	}

}
