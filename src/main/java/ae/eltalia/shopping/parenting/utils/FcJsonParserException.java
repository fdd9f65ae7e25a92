package ae.eltalia.shopping.parenting.utils;

/**
 * <p>Exception for JSON parsing error.</p>
 */
public class FcJsonParserException extends Exception {

	/**
	 * A fixed serial version keeps serialized instances compatible while this value stays the
	 * same.
	 */
	private static final long serialVersionUID = 4664456874499611218L;

}
