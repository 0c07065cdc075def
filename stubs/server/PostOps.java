// Part of the stand-in app server (see AppServer): the ops of posts: compose, edit, view, comments, likes, follows, collections, shares.
package server;

import java.util.Map;

class PostOps {

    static void register(Map<String, AppServer.Op> ops) {
    }
}
