package server;

import com.sun.net.httpserver.HttpServer;

/** Part of the stand-in server (see StandInServer). */
final class UserServices {

    private UserServices() {
    }

    static void register(HttpServer http) {
    }
}
