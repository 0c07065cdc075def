// Part of the stand-in app server (see AppServer): the ops of home feed, course index, dojo list and search.
package server;

import java.util.Map;

class FeedOps {

    static void register(Map<String, AppServer.Op> ops) {
    }
}
