package api.model;

/**
 * Holds six text fields for a case, but only code, region and description can be read back.
 * toString returns the description alone, so anything that renders these objects as strings shows
 * only that field.
 */
public class OsrCaseDetail {
    private String code;
    private String label;
    private String note;
    private String owner;
    private String region;
    private String description;

    public String getCode() { return this.code; }
    public String getRegion() { return this.region; }
    public String getDescription() { return this.description; }

    public void setCode(String code) { this.code = code; }
    public void setLabel(String label) { this.label = label; }
    public void setOwner(String owner) { this.owner = owner; }
    public void setNote(String note) { this.note = note; }
    public void setRegion(String region) { this.region = region; }
    public void setDescription(String description) { this.description = description; }

    @Override
    public String toString() {
        // Returns the field itself, so it is null until setDescription runs.
        return this.description;
    }
}
