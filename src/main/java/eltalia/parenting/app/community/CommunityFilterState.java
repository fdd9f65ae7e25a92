/*
 * Mutable bean for one filter option: code, label, title, subtitle, visible, enabled and checked
 * flags, and a view count. Each value is exposed only through a plain getter and setter. Until
 * set, the flags are false, the strings are null and the count is zero.
 */
package eltalia.parenting.app.community;

public  class CommunityFilterState {
    private String code;
    private String label;
    private String title;
    private String subtitle;
    private boolean visible;
    private boolean enabled;
    private boolean checked;
    /**
     * Held as a long, so counts above the int range fit.
     */
    private long viewCount;

    public boolean isChecked() {
        return checked;
    }

    public String getCode() {
        return code;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }
}
