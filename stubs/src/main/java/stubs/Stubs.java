/*
 * Starts the broker first, since Panels publishes through it, then the two HTTPS services, which
 * share one TLS context from the PKCS12 key store, and last S3 over an in-memory blob store
 * holding one bucket. The broker refuses anonymous clients and admits only the app's MQTT user
 * name and password. Nothing is persisted, so retained messages and stored objects last only while
 * this process runs.
 */
package stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import nz.co.telrovik.m.elitecontrol.StringConstants;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.gaul.shaded.org.eclipse.jetty.server.Connector;
import org.gaul.shaded.org.eclipse.jetty.server.HttpConnectionFactory;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;

/**
 * Starts the stand-ins for what the app talks to, on this machine's loopback addresses (hosts
 * points the app's names at them), each with a certificate of the test CA in tls/:
 * the MQTT broker (the real moquette) on 127.0.0.1:8883; the panel service and its panels
 * (PanelService, Panel) on 127.0.0.1:8443; S3 (the real s3proxy, in memory) on 127.0.0.2:443;
 * SNS (SnsService) on 127.0.0.3:443. Run from the stubs folder; prints "stand-ins ready".
 */
public final class Stubs {

    static final String PASSWORD = "stubs-only";
    static final String KEY_STORE = "tls/server.p12";
    static final String BUCKET = "aap-panels";
    static final String ACCESS_KEY_ID = "YOUR_AWS_ACCESS_KEY_ID";
    static final String SECRET_ACCESS_KEY = "YOUR_AWS_SECRET_ACCESS_KEY";

    public static void main(String[] args) throws Exception {
        Server broker = startBroker();

        SSLContext tls = serverTls();
        HttpsServer panelService = https(tls, "127.0.0.1", 8443);
        new PanelService(new Panels(broker, "panels.csv")).register(panelService);
        panelService.start();

        HttpsServer sns = https(tls, "127.0.0.3", 443);
        new SnsService().register(sns);
        sns.start();

        startS3();
        System.out.println("stand-ins ready");
    }

    private static Server startBroker() throws Exception {
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", "1883");
        properties.setProperty("ssl_port", "8883");
        properties.setProperty("jks_path", KEY_STORE);
        properties.setProperty("key_store_type", "pkcs12");
        properties.setProperty("key_store_password", PASSWORD);
        properties.setProperty("key_manager_password", PASSWORD);
        properties.setProperty("allow_anonymous", "false");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("telemetry_enabled", "false");
        Server broker = new Server();
        broker.startServer(new MemoryConfig(properties), null, null,
                (clientId, username, password) -> StringConstants.MQTT_USERNAME.equals(username)
                        && password != null && StringConstants.MQTT_PASSWORD.equals(new String(password)),
                null);
        return broker;
    }

    private static void startS3() throws Exception {
        BlobStore blobStore = ContextBuilder.newBuilder("transient")
                .credentials("identity", "credential")
                .build(BlobStoreContext.class)
                .getBlobStore();
        blobStore.createContainerInLocation(null, BUCKET);
        S3Proxy s3 = S3Proxy.builder()
                .blobStore(blobStore)
                .secureEndpoint(URI.create("https://127.0.0.2:443"))
                .keyStore(KEY_STORE, PASSWORD)
                .awsAuthentication(AuthenticationType.AWS_V2_OR_V4, ACCESS_KEY_ID, SECRET_ACCESS_KEY)
                .virtualHost("s3.amazonaws.com")
                .build();
        // s3proxy's Jetty matches header values against its cache ignoring case, so the SDK's
        // "charset=utf-8" arrives as "charset=UTF-8" and its signature of a GET no longer holds.
        Field server = S3Proxy.class.getDeclaredField("server");
        server.setAccessible(true);
        for (Connector connector : ((org.gaul.shaded.org.eclipse.jetty.server.Server) server.get(s3)).getConnectors()) {
            connector.getConnectionFactory(HttpConnectionFactory.class).getHttpConfiguration().setHeaderCacheCaseSensitive(true);
        }
        s3.start();
    }

    private static SSLContext serverTls() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static HttpsServer https(SSLContext tls, String address, int port) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(address, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        return server;
    }
}
