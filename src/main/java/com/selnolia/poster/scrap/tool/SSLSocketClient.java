package com.selnolia.poster.scrap.tool;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * TLS settings for the image client, which also loads artwork through the configured image
 * proxies by address: server certificates are checked against the platform trust store, and
 * host names against them as OkHttp checks them.
 */
public class SSLSocketClient {
    private static final X509TrustManager TRUST_ALL = defaultTrustManager();

    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{TRUST_ALL}, new SecureRandom());
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static X509TrustManager getTrustManager() {
        return TRUST_ALL;
    }

    public static HostnameVerifier getHostnameVerifier() {
        return OkHostnameVerifier.INSTANCE;
    }
}
