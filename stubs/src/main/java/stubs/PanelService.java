/*
 * Answers the app's panel requests over HTTPS. Each handler reads the form, looks the panel up by
 * mac and serial in the shared Panels, and replies with a list or an acknowledgement encrypted
 * with Crypt. Users are kept in memory by device id, and binding one again first removes the equal
 * entry so it is not listed twice. A command arrives encrypted in the /u/ path and goes to
 * Panels.command, which publishes the panel's answer on the broker.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import nz.co.telrovik.crypt.Crypt;

/**
 * Stand-in for the panel service (a server that commands panels): the endpoints of the app's
 * rest/ArrowheadService. Bodies are encrypted with the app's Crypt. Lists come as
 * {"Items":[{"name":{"S":"..."},...}]}, acknowledgements as {"ACK":"OKAY"} (or "FAILED") with one
 * trailing character.
 */
final class PanelService {

    private final Panels panels;
    private final Map<String, JsonObject> users = new HashMap<>();

    PanelService(Panels panels) {
        this.panels = panels;
    }

    void register(HttpServer server) {
        server.createContext("/panel/view/", exchange -> {
            Map<String, String> form = Http.form(exchange);
            Panels.Panel panel = panels.find(form.get("mac"), form.get("serial"));
            JsonArray items = new JsonArray();
            if (panel != null) {
                items.add(item("name", panel.name, "mac", panel.mac, "serial", panel.serial));
            }
            reply(exchange, list(items));
        });
        server.createContext("/panel/edit", exchange -> {
            Map<String, String> form = Http.form(exchange);
            Panels.Panel panel = panels.find(form.get("mac"), form.get("serial"));
            if (panel != null && form.get("name") != null) {
                synchronized (panels) {
                    panel.name = form.get("name");
                }
            }
            reply(exchange, ack(panel != null));
        });
        server.createContext("/user/add/", exchange -> {
            Map<String, String> form = Http.form(exchange);
            synchronized (users) {
                users.put(form.get("deviceid"), item("name", form.get("name"), "email", form.get("email"),
                        "phoneno", form.get("phoneno"), "deviceid", form.get("deviceid")));
            }
            reply(exchange, ack(form.get("deviceid") != null));
        });
        server.createContext("/user/addpanel/", exchange -> {
            Map<String, String> form = Http.form(exchange);
            Panels.Panel panel = panels.find(form.get("mac"), form.get("serial"));
            JsonObject user;
            synchronized (users) {
                user = users.get(form.get("deviceid"));
            }
            if (panel != null && user != null) {
                synchronized (panels) {
                    panel.users.removeIf(bound -> bound.equals(user));
                    panel.users.add(user);
                }
            }
            reply(exchange, ack(panel != null && user != null));
        });
        server.createContext("/panel/getusers/", exchange -> {
            Map<String, String> form = Http.form(exchange);
            Panels.Panel panel = panels.find(form.get("mac"), form.get("serial"));
            JsonArray items = new JsonArray();
            if (panel != null) {
                synchronized (panels) {
                    panel.users.forEach(items::add);
                }
            }
            reply(exchange, list(items));
        });
        server.createContext("/u/", exchange -> {
            String encrypted = exchange.getRequestURI().getPath().substring("/u/".length());
            boolean done;
            try {
                JsonObject command = JsonParser.parseString(Crypt.runCrypt(encrypted, "dx")).getAsJsonObject();
                done = panels.command(command.get("mac").getAsString(), command.get("serial").getAsString(),
                        command.get("message").getAsString());
            } catch (RuntimeException e) {
                done = false;
            }
            reply(exchange, ack(done));
        });
    }

    /** One list item with each value typed as a string, as the service's table gives them. */
    private static JsonObject item(String... keysAndValues) {
        JsonObject item = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            JsonObject value = new JsonObject();
            value.addProperty("S", keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
            item.add(keysAndValues[i], value);
        }
        return item;
    }

    private static String list(JsonArray items) {
        JsonObject list = new JsonObject();
        list.add("Items", items);
        list.addProperty("Count", items.size());
        return list.toString();
    }

    private static String ack(boolean okay) {
        return "{\"ACK\":\"" + (okay ? "OKAY" : "FAILED") + "\"}\0";
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        Http.send(exchange, 200, "text/plain", Crypt.runCrypt(body, "ex"));
    }
}
