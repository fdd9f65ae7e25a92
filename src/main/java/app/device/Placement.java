/*
 * Holds one placement's id, URL and PlacementType; the id and URL are set only by the
 * constructors, while the type can be changed later through setType.
 */
package app.device;

public class Placement {

    enum PlacementType {
        PLACEMENT_OPPS,
        DEFAULT,
        ID
    }
    private String id;
    private PlacementType type;

    public String getId() {
        return id;
    }

    public PlacementType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    private String url;

    public void setType(PlacementType type) {
        this.type = type;
    }
    /**
     * The two-argument form always tags the placement DEFAULT; use the three-argument form to
     * choose another type.
     */
    public Placement(String id, String url) {
        this.id = id;

        this.url = url;
        setType(PlacementType.DEFAULT);
    }

    public Placement(String id, String url, PlacementType type) {
        this.id = id;
        this.url = url;
        setType(type);
    }
}
