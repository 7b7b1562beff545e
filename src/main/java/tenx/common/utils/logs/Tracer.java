package tenx.common.utils.logs;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs the errors of one class through java.util.logging.
 */
public class Tracer {

	private final Logger _logger;

	public Tracer(Class<?> owner) {
		_logger = Logger.getLogger(owner.getName());
	}

	/**
	 * Logs the class, the method and the exception. It throws nothing.
	 */
	public void error(String methodName, Exception e) {
		// String.valueOf keeps a null exception from throwing, and the message is then "null".
		_logger.logp(Level.SEVERE, _logger.getName(), methodName, String.valueOf(e), e);
	}
}
