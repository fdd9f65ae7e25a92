/*
 * Wraps one raw list of subtype results that starts empty, so a fresh instance returns an empty
 * list instead of null until the setter swaps in another list.
 */
package api.model;

import java.util.ArrayList;
import java.util.List;

public class GetSubTypeByTypeIdProdIdResult {
    private List subTypeByTypeIdProdIdResult = new ArrayList();

    public List getSubTypeByTypeIdProdIdResult() {
        return this.subTypeByTypeIdProdIdResult;
    }

    public void setSubTypeByTypeIdProdIdResult(List subTypeByTypeIdProdIdResult) {
        this.subTypeByTypeIdProdIdResult = subTypeByTypeIdProdIdResult;
    }

    @Override
    public String toString() {
        return "GetSubTypeByTypeIDProdIDResult{getSubTypeByTypeIDProdIDResult=" + this.subTypeByTypeIdProdIdResult + '}';
    }
}
