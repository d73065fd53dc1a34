/*
 * Builds the app's OkHttp client wrapper. create(timeout) builds an X509TrustManager from
 * certificates embedded as PEM text and hands it to the second create. That create wraps the
 * manager in a TLS socket factory and applies one timeout, in seconds, to connect, read and write.
 * It also adds an interceptor that follows a single 307 redirect. The resulting OkHttpClient is
 * fixed at construction and exposed through getClient.
 */
package com.cj.lib.app.http;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class HttpClient {
    /**
     * Private, so instances come only from the create factories.
     */
    private HttpClient(OkHttpClient client) {
        this.client = client;
    }

    private static HostnameVerifier createHostnameVerifier() {
        return new TrustAllHostnameVerifier();
    }

    /**
     * Passes null key managers, so the context presents no client certificate, and the given trust
     * manager decides which server certificate chains are accepted.
     */
    private static SSLSocketFactory createSslSocketFactory(TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[] { trustManager } , new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // The system has no TLS. Just give up.
            throw new AssertionError();
        }
    }

    private static X509TrustManager createDefaultTrustManager() {
        Log.e("***", "common BuildConfig.RELEASE");
        // Each array element is one PEM block, and each becomes its own trusted entry below.
        String[] certificates = new String[]{"-----BEGIN CERTIFICATE-----\n" +
                "MIIDADCCAegCCQCmDVRjqAV/nzANBgkqhkiG9w0BAQUFADBCMQswCQYDVQQGEwJYWDEVMBMGA1UE\n" +
                "BwwMRGVmYXVsdCBDaXR5MRwwGgYDVQQKDBNEZWZhdWx0IENvbXBhbnkgTHRkMB4XDTE2MDYxNDA4\n" +
                "MjYxMFoXDTI2MDYxMjA4MjYxMFowQjELMAkGA1UEBhMCWFgxFTATBgNVBAcMDERlZmF1bHQgQ2l0\n" +
                "eTEcMBoGA1UECgwTRGVmYXVsdCBDb21wYW55IEx0ZDCCASIwDQYJKoZIhvcNAQEBBQADggEPADCC\n" +
                "AQoCggEBALR1XdOxECBgTC6IDdKPdiR7XQtbZ4eSZRz3EtJcG74IlfpgKTibh4yTJJOIqXSktlmd\n" +
                "Qm3XQKNfJ7LOjFxuPhObQuhEKws/FwX3bciZLaOzkxclHRieJ/Qk+5U5GI4QCqSRl9t/ycSyZ9jc\n" +
                "VxKqDsNtvfw49yM/eyQbbgoHxTmNHXYmHbZtWTep8TWhpPsPxdosXGbNFuBkOTo4JFyHhQacENIi\n" +
                "joII6LB/5J//HdF2XBFkVODDAf9x2fVtRe7u/n8bIm10t8gvipEXoC9n6ZrKjeT92K2vq+IiCiQD\n" +
                "gBK8y7Pc0bnmFwR3NYSV1yPGSTFg+3QFqCuts8+Iro1yTAkCAwEAATANBgkqhkiG9w0BAQUFAAOC\n" +
                "AQEAfhrEb8/RRFk3NggryppF2axdAyp7BrfrhSc1KN+czFISm7HGyHuyy3W7dFovHQWB5IWQeOYo\n" +
                "CNIR8Ha0W6gZ5FXvGeA6iTAbM2Y4AtT5H5LUCq6ysxTncfO072zz9NgwElruR0m+QoIQjhF4taHf\n" +
                "aQ6EVABf7YH5bz2rElQVSkzztovGeLF+MkH49MGJpfZLLrY1EPLJCmRfiNFv5IufiIjgH89L5Esw\n" +
                "ZSC1eYjvBA1X61/+pCnYNqsfdfQ4TywIFiDZIRhFoQkam3Abg1a4ddOdJsOe7nr7m02kx+e1SHEn\n" +
                "wREyWuM9O+RvPp2tUd7kq9Dy77oh8HH8gp0vePkA5g==\n" +
                "-----END CERTIFICATE-----",
                "-----BEGIN CERTIFICATE-----\n" +
                "MIIC6jCCAdKgAwIBAgIJAMUYq0aT1A64MA0GCSqGSIb3DQEBCwUAMBQxEjAQBgNV\n" +
                "BAMTCTEyNy4wLjAuMTAgFw0yMDAxMDEwMDAwMDBaGA8yMTI5MDcwODAwMDAwMFow\n" +
                "FDESMBAGA1UEAxMJMTI3LjAuMC4xMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIB\n" +
                "CgKCAQEAr1D6oH+SytRPwC+6zKqEdwwEkvf5ZSU92gzsC69HyTbbA1PhCkOgOZfn\n" +
                "XIVj5ZD1euM8HWKhBJRvxwovwK0a+1TU9FeOy9DXSWXJNy18IVnE6n+yKNjOSj9H\n" +
                "Mft2oPba8hw+FBHWLi6VA2w6/9t91/TVNSJOH75+Y/ExrRzEIkUjYbCmHetedP+s\n" +
                "7z6MGZ9+mdRzSTeWlStYi8tlelNhAiTnRCT15QSqT6LkJwpWdVx6SivTXgQ+woel\n" +
                "jooIWoXzLwKjzqIxdtVM2Q1TmTB//OCpJIt+aEzwC5MhQFVUxLC1XUtbqIQAlyal\n" +
                "6Rim+5pK1XhttvsE3Jt8bVv7PGqrnQIDAQABoz0wOzAdBgNVHQ4EFgQUdyS400mY\n" +
                "/Zz9YiEcnk9fpTfm/v4wGgYDVR0RBBMwEYcEfwAAAYIJbG9jYWxob3N0MA0GCSqG\n" +
                "SIb3DQEBCwUAA4IBAQAj18HqOne0o3xQoFqCgOZt7jkTALuBhmVcAj4YTCFmefTj\n" +
                "U5FNvrBxffH0jwZ9AMHRoWV/DWpSg4wORBo1iaChhmIJHhOx7Sa4ANwIIlJalgMj\n" +
                "Jv+2r+N3LqcOpGJdEFrZh8wtig2idQEXxmByxyEbOEIxWSPjZFhF4Z1nyfbnKXVY\n" +
                "z4Q2lSV1Agd4Kvsegn6sNCIScnf00GgItHlQCXqPBc+7MU9gJcTIdJ8prXrl/dpC\n" +
                "hM9kbFvfC6y1+kioZw3F1JAnhn7RszjY5IFOyNoCFipg3BRXqximHuU2clYt3nsK\n" +
                "tXfTgh17+1fTRu9HoQlk1vFzAHvBMb/BWRoURBIu\n" +
                "-----END CERTIFICATE-----"};
        try {
            //读取证书
            Buffer readAndCloseStreams;
            // Each PEM string is written into an okio Buffer and read back as an InputStream, the
            // form CertificateFactory.generateCertificate accepts.
            InputStream[] is = new InputStream[certificates.length];
            for (int i = 0, length = certificates.length; i < length; i++) {
                String item = certificates[i];
                readAndCloseStreams = new Buffer().writeUtf8(item);
                is[i] = readAndCloseStreams.inputStream();
            }

            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store, so only the embedded certificates are
            // trusted here, not the system defaults.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : is) {
                // Aliases are the array positions as text ("0", "1"), which keeps them unique.
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                try {
                    // Each stream is closed right after its certificate is parsed; close failures
                    // are ignored because the data is already in memory.
                    if (certificate != null)
                        certificate.close();
                } catch (IOException ignored) {
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // Takes the first manager from the factory and casts it to X509TrustManager.
            return (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        } catch (Exception e) {
            // Any failure while parsing or loading is printed, and the method returns null instead
            // of throwing.
            e.printStackTrace();

        }
        return null;
    }

    /**
     * httpclient 创建方法 超时设置已重载
     */
    public static HttpClient create(long timeout) {
        // Rebuilds the trust manager on every call, so each new client parses the embedded
        // certificates anew.
        return create(timeout, createDefaultTrustManager());
    }

    private static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    /**
     * Application interceptor that follows one 307 Temporary Redirect by hand.
     */
    static class RedirectInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);

            int code = response.code();

            if (code == 307) {

                try {
                    String location = response.header("Location");

                    if (location != null) {

                        // newBuilder keeps the original method, headers and body and swaps only
                        // the URL, so a redirected POST stays a POST. A relative Location such as
                        // "/next" fails in url() before the close below, so the exception is
                        // printed and the original 307 response is returned.
                        Request redirect =
                                request.newBuilder().url(location).build();

                        // The first response is closed before proceeding again, which releases its
                        // body and connection.
                        response.close();
                        // The redirected response is returned as is; a further 307 from it is not
                        // followed.
                        response = chain.proceed(redirect);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            return response;
        }
    }

    private final OkHttpClient client;

    //设置请求超时
    public static HttpClient create(long connectTimeout, X509TrustManager trustManager) {
        // All three timeouts use the same value in seconds; for example, create(15) allows 15 s
        // each to connect, read and write.
        OkHttpClient baseClient = new OkHttpClient().newBuilder()
                .sslSocketFactory(createSslSocketFactory(trustManager), trustManager)
                .hostnameVerifier(createHostnameVerifier())
                .connectTimeout(connectTimeout, TimeUnit.SECONDS) //连接超时时间
                .readTimeout(connectTimeout, TimeUnit.SECONDS) //读取超时时间
                .writeTimeout(connectTimeout, TimeUnit.SECONDS) //写入超时时间
                .addInterceptor(new RedirectInterceptor())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .build();
        return new HttpClient(baseClient);
    }

    /**
     * Returns the same OkHttpClient on every call, so callers share its connection pool and
     * interceptors.
     */
    public OkHttpClient getClient() {
        return this.client;
    }
}
