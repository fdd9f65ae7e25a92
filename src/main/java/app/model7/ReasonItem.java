package app.model7;

/**
 * A cancel or return reason (or sub-reason) as the server lists it: its id and its text. Id 0 is
 * the "select" entry at the top of a list.
 */
public class ReasonItem {

    private final int id;
    private final String name;

    public ReasonItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
