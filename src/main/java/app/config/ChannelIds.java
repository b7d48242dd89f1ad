package app.config;

import java.util.Collections;
import java.util.List;

/**
 * The store channels this build is published on. The request headers name the same channel.
 */
public final class ChannelIds {

    public static final List<String> channelIds = Collections.singletonList("oppo");

    private ChannelIds() {
    }
}
