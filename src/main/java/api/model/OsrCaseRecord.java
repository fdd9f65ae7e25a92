package api.model;

/**
 * Holds six text fields for a case record. Only status, reference and remark have getters; code,
 * title and type can be set but not read back within this class.
 */
public class OsrCaseRecord {
    private String reference;
    private String title;
    private String type;
    private String remark;
    private String code;
    private String status;

    public String getStatus() { return this.status; }
    public String getReference() { return this.reference; }
    public String getRemark() { return this.remark; }

    public void setCode(String code) { this.code = code; }
    public void setStatus(String status) { this.status = status; }
    public void setReference(String reference) { this.reference = reference; }
    public void setTitle(String title) { this.title = title; }
    public void setType(String type) { this.type = type; }
    public void setRemark(String remark) { this.remark = remark; }
}
