/*
 * Wraps the socket factory of a TLS SSLContext built from the trust managers of
 * CustomCertificateTrustBuilder. Every createSocket overload asks that factory for a socket and
 * passes it through enableTls, which limits an SSLSocket to TLSv1.2. Cipher-suite queries go
 * straight to the wrapped factory.
 */
package nz.co.telrovik.m.elitecontrol.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * An SSLSocketFactory over the broker's trust, with TLS 1.2 enabled on every socket it makes.
 */
public class TLSSocketFactory extends SSLSocketFactory {

    /**
     * setEnabledProtocols replaces the whole list, so TLSv1.2 is the only protocol these sockets
     * offer.
     */
    private static final String[] PROTOCOLS = {"TLSv1.2"};

    private final SSLSocketFactory delegate;

    public TLSSocketFactory(CustomCertificateTrustBuilder trustBuilder) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is sent, and a null SecureRandom lets
            // the provider pick its default.
            context.init(null, trustBuilder.getTrustManagers(), null);
            delegate = context.getSocketFactory();
        } catch (GeneralSecurityException | IOException e) {
            // The checked exceptions are wrapped so the constructor throws only unchecked ones; a
            // missing or unreadable certificate fails here, when the factory is built.
            throw new IllegalStateException("Could not build the broker's TLS trust", e);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * Paho's SSL module asks for an unconnected socket and connects it itself.
     */
    @Override
    public Socket createSocket() throws IOException {
        return enableTls(delegate.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the existing socket s, and autoClose decides whether closing the TLS
        // socket also closes s.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableTls(Socket socket) {
        // Sockets that are not SSLSocket come back unchanged.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(PROTOCOLS);
        }
        return socket;
    }
}
