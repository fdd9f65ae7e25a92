/*
 * Carries a raw list and a name; the list can be read back, while the name can only be written.
 */
package app.share;

import java.util.ArrayList;

public class ResultHolder{
    private ArrayList list;
    private String name;

    public ArrayList getList() {
        return list;
    }

    public void setList(ArrayList list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }
}
