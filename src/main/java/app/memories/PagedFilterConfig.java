/*
 * Carries one filter option (label, value, status, name, type, code) together with paging values
 * and an enabled flag. It has plain getters and setters and no checks. A new instance starts at
 * page 1 with count and limit 0, is disabled, and has all strings null.
 */
package app.memories;

public class PagedFilterConfig {
    private String label, value, status;
    private String name, type, code;
    /**
     * The setters store any int as given, so a page of 0 or a negative limit is kept. Only the
     * default starts paging at 1.
     */
    private int page = 1, count = 0, limit = 0;
    private boolean enabled = false;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public int getPage() {
        return page;
    }

    public int getCount() {
        return count;
    }

    public int getLimit() {
        return limit;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
