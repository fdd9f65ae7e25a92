/*
 * Wraps one page of memories results: the feed items, two further raw lists, and whether more
 * pages remain. It only stores and returns references and copies nothing.
 */
package app.memories;

import java.util.ArrayList;

public class MemoriesParentModel {

    /**
     * All three lists start empty and are replaced by their setters. setMemoriesArrayList takes a
     * raw list, so its elements are not checked against MemoriesModel.
     */
    private ArrayList<MemoriesModel> memoriesArrayList = new ArrayList<>();
    private ArrayList memoriesDfpList = new ArrayList();
    private ArrayList memoriesTagList = new ArrayList();
    private boolean hasMore;
    /**
     * Starts at 0 and is printed by toString.
     */
    private int totalRecordCount = 0;

    public ArrayList<MemoriesModel> getMemoriesArrayList() {
        return memoriesArrayList;
    }

    public ArrayList getMemoriesDfpList() {
        return memoriesDfpList;
    }

    public ArrayList getMemoriesTagList() {
        return memoriesTagList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setMemoriesArrayList(ArrayList memoriesArrayList) {
        this.memoriesArrayList = memoriesArrayList;
    }

    public void setMemoriesDfpList(ArrayList memoriesDfpList) {
        this.memoriesDfpList = memoriesDfpList;
    }

    public void setMemoriesTagList(ArrayList memoriesTagList) {
        this.memoriesTagList = memoriesTagList;
    }

    @Override
    public String toString() {
        // Prints memoriesArrayList, memoriesDfpList and totalRecordCount. It leaves out
        // memoriesTagList and hasMore.
        return "MemoriesParentModel{" +
                "memoriesArrayList=" + memoriesArrayList +
                ", memoriesDfpList=" + memoriesDfpList +
                ", totalRecordCount=" + totalRecordCount +
                '}';
    }
}
