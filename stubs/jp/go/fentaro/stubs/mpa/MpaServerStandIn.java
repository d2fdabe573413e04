/*
 * A stand-in for the MPA cooperation server that MpaRepositoryImpl posts to (the process URL a web
 * service hands to the app in its URL-scheme request): a small HTTPS server on localhost (JDK
 * com.sun.net.httpserver, TLS 1.2, a certificate for "localhost" made at run time, since the app's
 * HTTP client speaks TLS 1.2 only). It answers in the JSON form the app parses ("result",
 * "errCode", "session_id", "nonce", "process_url") and computes each answer from the request:
 * sessions are opened as the web service opens them before calling the app; a post for an unknown
 * session, or a signature that does not verify with the posted certificate, is answered with
 * result "1" and the error code the app reads (E001, E006); otherwise the answer echoes the
 * session and its nonce and names the page the browser opens next. Kinds of post: the certificate and signature (login: "signature";
 * signature: "signatures"), the four basic items ("name"), and the cancel or error notice
 * ("terminalStatus" alone). A path can be made to answer with an HTTP error status.
 */
package jp.go.fentaro.stubs.mpa;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MpaServerStandIn {

    /** What the server received: the path, the kind of post and its JSON. */
    public static final class Received {
        public final String path;
        public final String kind;
        public final JsonObject body;

        Received(String path, String kind, JsonObject body) {
            this.path = path;
            this.kind = kind;
            this.body = body;
        }
    }

    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom random = new SecureRandom();
    private HttpsServer server;
    private X509Certificate certificate;

    /** Starts on a free port of this machine. */
    public MpaServerStandIn start() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=localhost");
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(random.nextInt(Integer.MAX_VALUE)),
                new Date(System.currentTimeMillis() - 86_400_000L), new Date(System.currentTimeMillis() + 86_400_000L), name, keys.getPublic());
        builder.addExtension(Extension.subjectAlternativeName, false,
                new GeneralNames(new GeneralName(GeneralName.dNSName, "localhost")));
        certificate = new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));

        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("server", keys.getPrivate(), new char[0], new java.security.cert.Certificate[]{certificate});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, new char[0]);
        SSLContext tls = SSLContext.getInstance("TLSv1.2");
        tls.init(keyManagers.getKeyManagers(), null, random);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The server's certificate (for the client's trust). */
    public X509Certificate getCertificate() {
        return certificate;
    }

    /** The URL of a path on this server, e.g. url("/cooperation/process"). */
    public String url(String path) {
        return "https://localhost:" + server.getAddress().getPort() + path;
    }

    /**
     * Opens a session as the web service does before it calls the app; returns the session id.
     * The nonce (32 hex digits) is given by nonceOf.
     */
    public String openSession() {
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        StringBuilder hex = new StringBuilder();
        for (byte b : nonce) {
            hex.append(String.format("%02X", b));
        }
        sessions.put(id, hex.toString());
        return id;
    }

    public String nonceOf(String sessionId) {
        return sessions.get(sessionId);
    }

    /** Has every post to the path answered with the HTTP status. */
    public void failWith(String path, int status) {
        failures.put(path, status);
    }

    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        Integer status = failures.get(path);
        if (status != null) {
            send(exchange, status, "{}");
            return;
        }
        JsonObject body;
        try {
            String text = new String(raw, StandardCharsets.UTF_8);
            if (text.isEmpty() && exchange.getRequestURI().getRawQuery() != null) {
                text = java.net.URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
            }
            body = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            send(exchange, 400, "{}");
            return;
        }
        String kind = kindOf(body);
        received.add(new Received(path, kind, body));

        String sessionId = string(body, "sessionId");
        String nonce = string(body, "nonce");
        JsonObject answer = new JsonObject();
        String error = null;
        // the codes the app reads: E001 an unknown session (access key), E006 a signature value
        // that does not verify
        if (sessionId == null || !sessions.containsKey(sessionId)) {
            error = "E001";
        } else if (("login".equals(kind) || "signature".equals(kind)) && !signaturesVerify(body)) {
            error = "E006";
        }
        if (error != null) {
            answer.addProperty("result", "1");
            answer.addProperty("errCode", error);
        } else {
            answer.addProperty("result", "0");
            answer.addProperty("session_id", sessionId);
            answer.addProperty("nonce", nonce);
            answer.addProperty("process_url", url("/cooperation/" + kind + "/done"));
        }
        send(exchange, 200, answer.toString());
    }

    private static String kindOf(JsonObject body) {
        if (body.has("signatures")) {
            return "signature";
        }
        if (body.has("signature")) {
            return "login";
        }
        if (body.has("name")) {
            return "basicinfo";
        }
        return "notice";
    }

    /** Each posted signature is a PKCS#1 v1.5 signature that the posted certificate's key opens. */
    private static boolean signaturesVerify(JsonObject body) {
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                    new ByteArrayInputStream(Base64.getDecoder().decode(string(body, "certificate"))));
            List<String> signatures = new ArrayList<>();
            JsonElement many = body.get("signatures");
            if (many != null && many.isJsonArray()) {
                for (JsonElement e : (JsonArray) many) {
                    signatures.add(e.getAsString());
                }
            } else {
                signatures.add(string(body, "signature"));
            }
            for (String signature : signatures) {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, cert.getPublicKey());
                rsa.doFinal(Base64.getDecoder().decode(signature));
            }
            return !signatures.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    private static String string(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
