/*
 * Defines how to store a session token and report login state and the session.
 */
package app.account;

import app.model5.AnswerAdapter;

public interface SessionHolder {
    String getToken();
    void setToken(String token);
    boolean isLoggedIn();
    AnswerAdapter getSession();
}
