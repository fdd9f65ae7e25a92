/*
 * Wraps one raw list of type results that starts empty, so a fresh instance returns an empty list
 * rather than null until the setter replaces it.
 */
package api.model;

import java.util.ArrayList;
import java.util.List;

public class GetOsrTypeByIdResult {
    private List typeByIdResult = new ArrayList();

    public List getTypeByIdResult() {
        return this.typeByIdResult;
    }

    public void setTypeByIdResult(List typeByIdResult) {
        this.typeByIdResult = typeByIdResult;
    }

    @Override
    public String toString() {
        return "GetOSRTypeByIDResult{getTypeByIDResult=" + this.typeByIdResult + '}';
    }
}
