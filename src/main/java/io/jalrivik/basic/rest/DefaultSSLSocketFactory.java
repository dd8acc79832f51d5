/*
 * Provides an Apache HttpClient SSL socket factory whose sockets come from a private TLS context
 * instead of the parent's. The constructor builds a trust manager that checks the leaf
 * certificate's dates and then the whole chain against the given trust store. createSocket layers
 * TLS over an existing socket and runs the inherited hostname verifier on the result.
 */
package io.jalrivik.basic.rest;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class DefaultSSLSocketFactory extends SSLSocketFactory {

    /**
     * Set by the field initialiser before the constructor body runs, so the init call below always
     * has a context; getInstance can fail, which is why the constructor declares
     * NoSuchAlgorithmException.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public DefaultSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // Chain validation against the given trust store (or the system one when null)
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(truststore);
        X509TrustManager platformManager = null;
        // Takes the first X509TrustManager the factory offers; any further managers are ignored.
        for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                platformManager = (X509TrustManager) manager;
                break;
            }
        }
        final X509TrustManager chainValidator = platformManager;

        TrustManager customManager = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] xcs, String arg1) throws CertificateException {
            }

            public void checkServerTrusted(X509Certificate[] xcs, String arg1) throws CertificateException {
                try {
                    // An empty chain also ends in the catch, since xcs[0] then throws; every
                    // failure, whether of dates or of the chain, surfaces as the same
                    // CertificateException without its cause.
                    xcs[0].checkValidity();
                    chainValidator.checkServerTrusted(xcs, arg1);
                } catch (Exception ex) {
                    throw new CertificateException("Certificate not valid or trusted.");
                }
            }

            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };

        sslContext.init(null, new TrustManager[]{customManager}, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // verify throws an IOException on a mismatch, so no socket is returned for the wrong host.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

}
