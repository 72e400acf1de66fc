/*
 * Answers three SNS Query API actions in SNS's XML response shape, with ARNs built from name-based
 * UUIDs of request values, so repeating a request repeats the ARN. Unlike SNS, it checks no
 * request signature, and Unsubscribe removes nothing.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Amazon SNS (a push service), answering the three Query API calls the app makes:
 * CreatePlatformEndpoint, Subscribe and Unsubscribe. ARNs are made from the request: one endpoint
 * per token, one subscription per topic and endpoint. Nothing is pushed.
 */
final class SnsService {

    private static final String NAMESPACE = "http://sns.amazonaws.com/doc/2010-03-31/";

    void register(HttpServer server) {
        server.createContext("/", exchange -> {
            Map<String, String> form = Http.form(exchange);
            String action = String.valueOf(form.get("Action"));
            String result;
            switch (action) {
                case "CreatePlatformEndpoint":
                    String endpoint = form.get("PlatformApplicationArn").replace(":app/", ":endpoint/") + "/"
                            + uuid(form.get("Token"));
                    result = "<EndpointArn>" + endpoint + "</EndpointArn>";
                    break;
                case "Subscribe":
                    result = "<SubscriptionArn>" + form.get("TopicArn") + ":"
                            + uuid(form.get("TopicArn") + form.get("Endpoint")) + "</SubscriptionArn>";
                    break;
                case "Unsubscribe":
                    result = null;
                    break;
                default:
                    Http.send(exchange, 400, "text/xml", "<ErrorResponse xmlns=\"" + NAMESPACE + "\"><Error><Type>Sender</Type>"
                            + "<Code>InvalidAction</Code><Message>" + action + "</Message></Error></ErrorResponse>");
                    return;
            }
            Http.send(exchange, 200, "text/xml", "<" + action + "Response xmlns=\"" + NAMESPACE + "\">"
                    + (result == null ? "" : "<" + action + "Result>" + result + "</" + action + "Result>")
                    + "<ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata>"
                    + "</" + action + "Response>");
        });
    }

    private static String uuid(String seed) {
        return UUID.nameUUIDFromBytes(String.valueOf(seed).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
