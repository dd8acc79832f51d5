/*
 * Wraps the platform's default SSL socket factory and passes each socket it creates through
 * enableTLS, so every socket made through getInstance() has TLSv1.2 as its only enabled protocol.
 * Cipher suites come unchanged from the default factory.
 */
package io.jalrivik.basic.rest;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The socket factory shared by every https connection of the app: the platform's default factory,
 * with TLS 1.2 enabled on each socket it makes.
 */
public class TLSSocketFactory extends SSLSocketFactory {

    private static TLSSocketFactory instance;

    private final SSLSocketFactory delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();

    /**
     * Synchronized so that concurrent first calls create just one instance; later calls return
     * that instance.
     */
    public static synchronized TLSSocketFactory getInstance() {
        if (instance == null) {
            instance = new TLSSocketFactory();
        }
        return instance;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over an existing socket, and the result gets the same protocol
        // setting as a fresh one.
        return enableTLS(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableTLS(Socket socket) {
        // Sockets that are not SSLSockets pass through untouched. For SSL sockets the enabled set
        // is replaced, not extended, so a server offering only older versions cannot complete the
        // handshake.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.2"});
        }
        return socket;
    }
}
