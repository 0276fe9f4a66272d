/*
 * The stand-in server's route for anetwork.channel.NetworkDiagnosis: its HTTP check posts to
 * /diagnosis and is answered with what it sent.
 */
package server;

import java.util.Map;

class DiagnosisRoutes {

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("/diagnosis", body -> new StubServer.Answer(200, body, "application/json; charset=utf-8"));
    }
}
