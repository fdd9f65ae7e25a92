package com.zendevia.channelconn.username;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Allows to update username.
 */
public interface UsernameUpdater {
    /**
     * Sends the username in order to change it.
     *
     * @param username new user name
     */
    Object updateUsername(String username, Continuation<? super Unit> continuation);
}
