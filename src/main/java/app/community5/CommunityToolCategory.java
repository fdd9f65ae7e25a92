package app.community5;

import java.util.ArrayList;

/**
 * A titled group of tools (ToolItem) on the tools screen.
 */
public class CommunityToolCategory {
    private String title = "";
    private ArrayList toolsInfo = new ArrayList();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList getToolsInfo() {
        return toolsInfo;
    }

    public void setToolsInfo(ArrayList toolsInfo) {
        this.toolsInfo = toolsInfo;
    }
}
