// Part of the stand-in app server (see AppServer): the ops of dojo admission applications.
package server;

import java.util.Map;

class DojoOps {

    static void register(Map<String, AppServer.Op> ops) {
    }
}
