package com.zendevia.channelconn.status;

/**
 * Represents disconnecting the livestream
 */
public interface ChannelDisconnector {
    /**
     * Leaves the livestream channel.
     */
    void leave();
}
