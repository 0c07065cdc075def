// Part of the stand-in app server (see AppServer): the ops of log-in, binding, profiles, user pages, fans and follows.
package server;

import java.util.Map;

class UserOps {

    static void register(Map<String, AppServer.Op> ops) {
    }
}
