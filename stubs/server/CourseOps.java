// Part of the stand-in app server (see AppServer): the ops of course pages, lessons, discussion, reviews and course management.
package server;

import java.util.Map;

class CourseOps {

    static void register(Map<String, AppServer.Op> ops) {
    }
}
