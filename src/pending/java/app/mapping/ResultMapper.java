/*
 * A contract that turns one SourceModel into a MappingResult.
 */
package app.mapping;

import app.model.SourceModel;

public interface ResultMapper {

    MappingResult map(SourceModel result);
}
