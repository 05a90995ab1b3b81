package server;

import com.sun.net.httpserver.HttpServer;

/** Part of the stand-in server (see StandInServer). */
final class MapSearch {

    private MapSearch() {
    }

    static void register(HttpServer http) {
    }
}
