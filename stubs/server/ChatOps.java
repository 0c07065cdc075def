// Part of the stand-in app server (see AppServer): the ops of customer-service chat.
package server;

import java.util.Map;

class ChatOps {

    static void register(Map<String, AppServer.Op> ops) {
    }

    /** A file came to the upload service with these x: fields (a voice message carries its message's fields). */
    static void onUpload(Store store, String key, Map<String, String> vars) throws Exception {
    }
}
