/*
 * Stand-in for the ad server the browser calls (ads.example): answers the splash ad's newWebAd
 * request with the ad in stubs/data/browser/web_ad.json. Its images and the home page are files
 * under stubs/data/files/browser/.
 */
package server;

import java.util.Map;

public class BrowserRoutes {

    public static void register(Map<String, StubServer.Route> routes) {
        routes.put("/sdk/adRestfulApi/newWebAd", body -> StubServer.Answer.json(StubServer.file("browser/web_ad.json")));
    }
}
