/*
 * Mutable holder for a page of search output: result items, filters and tags as untyped lists,
 * plus page number, query and total count.
 */
package app.viewer;

import java.util.ArrayList;

public class SearchResults {
    /**
     * The lists start empty, so getters return an empty list rather than null until a setter
     * replaces them.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private ArrayList<Object> filters = new ArrayList<>();
    private ArrayList<Object> tags = new ArrayList<>();
    private int page;
    private String query;
    private int total;

    // Getters
    public int getPage() {
        return page;
    }

    public ArrayList<Object> getFilters() {
        return filters;
    }

    public String getQuery() {
        return query;
    }

    public ArrayList<Object> getTags() {
        return tags;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Returns the live list, so adding to it changes this object.
     */
    public ArrayList<Object> getItems() {
        return items;
    }

    // Setters
    public void setPage(int page) {
        this.page = page;
    }

    public void setFilters(ArrayList<Object> filters) {
        this.filters = filters;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setTags(ArrayList<Object> tags) {
        this.tags = tags;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setItems(ArrayList<Object> items) {
        this.items = items;
    }
}
