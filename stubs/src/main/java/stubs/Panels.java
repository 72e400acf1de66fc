/*
 * Loads panels from a CSV file, skipping the header and keeping rows of exactly three fields (mac,
 * serial, name), and holds each panel's areas, zones, outputs, events and users in memory. command
 * changes the state for its request, adds a timestamped event and publishes the status retained,
 * while M publishes the event log newest first instead. An unknown panel or a request matching
 * none of the patterns gives false and publishes nothing. State changes lock this object, which
 * PanelService also locks.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.moquette.broker.Server;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nz.co.telrovik.crypt.Crypt;

/**
 * Stand-in for the alarm panels (devices): those listed in panels.csv, each with 2 areas, 16 zones
 * and 8 outputs as the app's QaResult describes them. A command from the panel service is acted
 * on, and the panel answers through the broker on user/<mac>/<serial>: its status (type 8, after
 * every command, retained so a screen that subscribes later sees it) or its event log (type 7).
 * Each message is encrypted with the app's Crypt after one trailing character, which the app drops.
 */
final class Panels {

    static final class Panel {
        final String mac;
        final String serial;
        String name;
        char[] areas = "--".toCharArray();
        char[] zones = "----------------".toCharArray();
        char[] outputs = "00000000".toCharArray();
        final List<String> events = new ArrayList<>();
        final List<JsonObject> users = new ArrayList<>();

        Panel(String mac, String serial, String name) {
            this.mac = mac;
            this.serial = serial;
            this.name = name;
        }
    }

    private final Server broker;
    private final Map<String, Panel> panels = new LinkedHashMap<>();

    Panels(Server broker, String dataFile) throws IOException {
        this.broker = broker;
        List<String> lines = Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            String[] fields = line.split(",", -1);
            if (fields.length == 3) {
                panels.put(fields[0] + "/" + fields[1], new Panel(fields[0], fields[1], fields[2]));
            }
        }
    }

    synchronized Panel find(String mac, String serial) {
        return panels.get(mac + "/" + serial);
    }

    /** Acts on one command of rest/PanelMessage; false when the panel is unknown. */
    synchronized boolean command(String mac, String serial, String message) {
        Panel panel = find(mac, serial);
        if (panel == null) {
            return false;
        }
        if (message.equals("M")) {
            JsonObject log = header(panel, 7);
            JsonArray entries = new JsonArray();
            for (int i = panel.events.size() - 1; i >= 0; i--) {
                entries.add(panel.events.get(i));
            }
            log.add("message", entries);
            publish(panel, log, false);
            return true;
        }
        if (message.matches("C[1-8]E")) {
            int output = message.charAt(1) - '1';
            panel.outputs[output] = panel.outputs[output] == '0' ? '1' : '0';
            event(panel, "Output " + (output + 1) + (panel.outputs[output] == '1' ? " On" : " Off"));
        } else if (message.matches("B\\d\\dE") && Integer.parseInt(message.substring(1, 3)) - 1 < panel.zones.length) {
            int zone = Integer.parseInt(message.substring(1, 3)) - 1;
            panel.zones[zone] = panel.zones[zone] == 'B' ? '-' : 'B';
            event(panel, String.format("Zone %03d %s", zone + 1, panel.zones[zone] == 'B' ? "Bypassed" : "No Longer Bypassed"));
        } else if (message.equals("S")) {
            panel.areas[0] = 'S';
            event(panel, "Area A Stay Armed");
        } else if (message.matches("[^E]+E")) {
            if (panel.areas[0] == '-' && panel.areas[1] == '-') {
                panel.areas[0] = 'A';
                event(panel, "Area A Armed");
            } else {
                panel.areas = "--".toCharArray();
                event(panel, "Disarmed");
            }
        } else if (!message.equals("QA")) {
            return false;
        }
        publishStatus(panel);
        return true;
    }

    synchronized void publishStatus(Panel panel) {
        JsonObject status = header(panel, 8);
        status.addProperty("areas", new String(panel.areas));
        status.addProperty("zones", new String(panel.zones));
        status.addProperty("outputs", new String(panel.outputs));
        status.addProperty("armedoutputs", "0");
        publish(panel, status, true);
    }

    private JsonObject header(Panel panel, int type) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("serial", panel.serial);
        message.addProperty("mac", panel.mac);
        return message;
    }

    private void event(Panel panel, String text) {
        panel.events.add(new SimpleDateFormat("dd/MM/yy HH:mm:ss").format(new Date()) + " - " + text);
    }

    /** QoS 1, since moquette keeps no retained message published at QoS 0. */
    private void publish(Panel panel, JsonObject message, boolean retained) {
        byte[] payload = Crypt.runCrypt(message + "\0", "ex").getBytes(StandardCharsets.UTF_8);
        broker.internalPublish(MqttMessageBuilders.publish()
                .topicName("user/" + panel.mac + "/" + panel.serial)
                .retained(retained)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.wrappedBuffer(payload))
                .build(), "panel-" + panel.serial);
    }
}
