// Part of the stand-in web server for the services the app calls (see StubServer): its TLS
// certificate. The key pair lives in stubs/tls/server.p12 and the certificate, as a trust store
// for the clients, in stubs/tls/truststore.p12 (both PKCS12, password "changeit"). When
// server.p12 is missing, or its certificate does not name every served host, both are made
// again with the JDK's keytool, with these commands (hosts as SAN entries):
//
//   keytool -genkeypair -alias stubserver -keyalg RSA -keysize 2048 -validity 36500
//       -dname CN=stubserver -ext SAN=dns:<host>,...,ip:127.0.0.1 -ext BC:c=ca:true
//       -keystore server.p12 -storetype PKCS12 -storepass changeit
//   keytool -exportcert -rfc -alias stubserver -keystore server.p12 -storepass changeit -file server.crt
//   keytool -importcert -noprompt -alias stubserver -file server.crt
//       -keystore truststore.p12 -storetype PKCS12 -storepass changeit
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class Tls {
    static final String PASSWORD = "changeit";
    private static final String ALIAS = "stubserver";

    /** stubs/tls: the property stubserver.tls, else beside stubs/data. */
    static File dir() {
        String property = System.getProperty("stubserver.tls");
        return property != null ? new File(property) : new File(Catalog.dataDir().getParentFile(), "tls");
    }

    static SSLContext serverContext(String[] hosts) throws Exception {
        File keyStoreFile = new File(dir(), "server.p12");
        if (!covers(keyStoreFile, hosts)) {
            generate(hosts);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static boolean covers(File keyStoreFile, String[] hosts) {
        if (!keyStoreFile.isFile() || !new File(dir(), "truststore.p12").isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, PASSWORD.toCharArray());
            X509Certificate cert = (X509Certificate) keyStore.getCertificate(ALIAS);
            Set<String> names = new HashSet<>();
            if (cert != null && cert.getSubjectAlternativeNames() != null) {
                for (List<?> san : cert.getSubjectAlternativeNames()) {
                    names.add(String.valueOf(san.get(1)));
                }
            }
            return names.containsAll(Arrays.asList(hosts));
        } catch (Exception e) {
            return false;
        }
    }

    private static void generate(String[] hosts) throws Exception {
        File dir = dir();
        dir.mkdirs();
        for (String name : new String[]{"server.p12", "server.crt", "truststore.p12"}) {
            new File(dir, name).delete();
        }
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : hosts) {
            san.append("dns:").append(host).append(',');
        }
        san.append("ip:127.0.0.1");
        keytool(dir, "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-validity", "36500",
                "-dname", "CN=stubserver", "-ext", san.toString(), "-ext", "BC:c=ca:true",
                "-keystore", "server.p12", "-storetype", "PKCS12", "-storepass", PASSWORD);
        keytool(dir, "-exportcert", "-rfc", "-alias", ALIAS, "-keystore", "server.p12", "-storepass", PASSWORD,
                "-file", "server.crt");
        keytool(dir, "-importcert", "-noprompt", "-alias", ALIAS, "-file", "server.crt",
                "-keystore", "truststore.p12", "-storetype", "PKCS12", "-storepass", PASSWORD);
    }

    private static void keytool(File dir, String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        command.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        String output = new String(Req.readAll(p.getInputStream()));
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed: " + output);
        }
    }
}
