/*
 * Empty abstract base that only marks subclasses as Serializable.
 */
package api.model;

import java.io.Serializable;

public abstract class OsrModelBase implements Serializable {
}
