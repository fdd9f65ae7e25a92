/*
 * Query contract of boolean checks by key, value, criteria, rule, readiness and timestamp expiry,
 * plus a count over a raw List and page listing by index.
 */
package app.store;

import java.util.List;

import records.MatchCriteria;
import records.Rule;

public interface StoreQuery {
    boolean hasKey(String name);

    boolean matches(MatchCriteria predicate);

    boolean isEmpty();

    boolean contains(String value);

    boolean accepts(Rule rule);

    int countOf(List values);

    boolean isReady();

    boolean isExpired(long timestamp);

    List listPage(int index);
}
