package com.talnedor.photoframe.collage.greeting.status.download;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * The download hosts for tests: surefire's stubs/hosts points photoframes.example and
 * patterns.example at 127.0.0.1, and start() serves them there over HTTPS on port 443 with a
 * certificate that HttpsURLConnection is set to trust.
 */
public final class TestHosts {
    private TestHosts() {
    }

    /** A started server; the caller sets its dispatcher or enqueues responses, and shuts it down. */
    public static MockWebServer start() throws IOException, InterruptedException {
        // With no signer given, the certificate signs itself. One name for each host lets the
        // hostname check pass for either.
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("photoframes.example")
                .addSubjectAlternativeName("patterns.example")
                .build();
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder()
                .heldCertificate(certificate).build();
        HandshakeCertificates clientCertificates = new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build();
        // Each call makes a new certificate and replaces the default, so connections opened
        // afterwards trust only the latest server.
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCertificates.sslSocketFactory());
        // Port 443 is one for the whole machine: wait while another run holds it.
        long deadline = System.currentTimeMillis() + 120_000;
        while (true) {
            MockWebServer server = new MockWebServer();
            // false: the server asks for no client certificate.
            server.useHttps(serverCertificates.sslSocketFactory(), false);
            try {
                server.start(InetAddress.getByName("127.0.0.1"), 443);
                return server;
            } catch (BindException e) {
                try {
                    // start threw, so any error while shutting this server down is ignored.
                    server.shutdown();
                } catch (Exception ignored) {
                }
                if (System.currentTimeMillis() > deadline) throw e;
                Thread.sleep(200);
            }
        }
    }
}
