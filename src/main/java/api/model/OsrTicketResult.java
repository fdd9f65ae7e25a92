/*
 * Wraps the raw list of issue tracking entries, which starts empty so a fresh instance returns an
 * empty list rather than null.
 */
package api.model;

import java.util.ArrayList;

public class OsrTicketResult {
    ArrayList issueTrackingDtls = new ArrayList();

    public OsrTicketResult() {
    }

    public ArrayList getIssueTrackingDtls() {
        return this.issueTrackingDtls;
    }

    public void setIssueTrackingDtls(ArrayList issueTrackingDtls) {
        this.issueTrackingDtls = issueTrackingDtls;
    }

    @Override
    public String toString() {
        return "OSRTicketResultModel{IssueTrackingDtlsLstAllResult=" + this.issueTrackingDtls + '}';
    }
}
