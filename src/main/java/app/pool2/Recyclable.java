package app.pool2;

/**
 * Recyclable override recycle method in concrete class for recycling object
 */

public interface Recyclable {

	/**
	 * @return recyclable object type
	 */
	Class getType();

	/**
	 * @return object
	 */
	Object get();

	/**
	 * @return size of the object
	 */
	int getSize();

	/**
	 * recycle object
	 */
	void recycle();

}
