/*
 * Requests one page of blog entries of a given type.
 */
package drafts;

public interface DraftsLoader {

    void loadPage(int from,int to, String type);
}
