package nz.co.telrovik.m.elitecontrol.mqtt;

import android.content.Context;

import org.eclipse.paho.android.service.MqttAndroidClient;

/**
 * The app's one connection to the MQTT broker, shared by every panel screen. The context is the
 * application's, which the client was made with.
 */
public class Connection {

    private final MqttAndroidClient client;

    public Connection(Context context, MqttAndroidClient client) {
        this.client = client;
    }

    public MqttAndroidClient getClient() {
        return client;
    }
}
