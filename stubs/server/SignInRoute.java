// Part of the stand-in app server (see AppServer): the sign-in web APIs that the login code calls
// (the HttpUtils stand-in sends them here, with the original host in the "X-Original-Host" header).
package server;

import com.sun.net.httpserver.HttpExchange;

class SignInRoute implements AppServer.Route {

    @Override
    public boolean handle(HttpExchange exchange, Store store) throws Exception {
        return false;
    }
}
