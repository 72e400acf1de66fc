/*
 * Loads the one CA certificate from R.raw.mqtt_ca into a new in-memory key store and returns trust
 * managers built on that store alone, so only chains leading to that CA pass. Each call reads the
 * resource again.
 */
package nz.co.telrovik.m.elitecontrol.network;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import nz.co.telrovik.m.elitecontrol.R;

/**
 * Builds the trust for the MQTT broker from the CA certificate the app ships as R.raw.mqtt_ca.
 */
public class CustomCertificateTrustBuilder {

    private final Context context;

    public CustomCertificateTrustBuilder(Context context) {
        this.context = context;
    }

    public TrustManager[] getTrustManagers() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) creates an empty store; setCertificateEntry throws on a store that was
        // never loaded.
        keyStore.load(null, null);

        InputStream in = context.getResources().openRawResource(R.raw.mqtt_ca);
        try {
            Certificate ca = CertificateFactory.getInstance("X.509").generateCertificate(in);
            keyStore.setCertificateEntry("ca", ca);
        } finally {
            // The stream is closed even when parsing the certificate throws.
            in.close();
        }

        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        return factory.getTrustManagers();
    }
}
