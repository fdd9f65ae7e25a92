/*
 * Abstract Serializable base with a fixed serialVersionUID and no fields.
 */
package app.model7;

import java.io.Serializable;

public abstract class BaseModel implements Serializable{

	private static final long serialVersionUID = 2857367656925650514L;

}
