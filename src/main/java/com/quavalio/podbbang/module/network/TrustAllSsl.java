/*
 * Builds an SSL socket factory whose single trust manager passes server certificate chains to the
 * platform's default X509 trust manager and performs no check on client chains. Setup failures are
 * rethrown as RuntimeException.
 */
package com.quavalio.podbbang.module.network;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllSsl {
    public static SSLSocketFactory createTrustAllSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, createTrustAllManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Returns the first X509TrustManager from the default factory initialised with the system key
     * store, and throws IllegalStateException if there is none.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        throw new IllegalStateException("No default X509TrustManager");
    }
    public static X509TrustManager[] createTrustAllManagers() {
        final X509TrustManager platform = defaultTrustManager();
        return new X509TrustManager[]{
            new X509TrustManager() {
                // Client chains are accepted without any check.
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    // Server chains go to the platform manager, which throws CertificateException
                    // when it rejects them.
                    platform.checkServerTrusted(chain, authType);
                }
                public X509Certificate[] getAcceptedIssuers() {
                    // Reports no accepted issuers.
                    return new X509Certificate[0];
                }
            }
        };
    }
}
