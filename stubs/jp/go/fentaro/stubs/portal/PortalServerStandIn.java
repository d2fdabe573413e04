package jp.go.fentaro.stubs.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A stand-in for the portal's web API (the sign-in and signature server that the URL scheme and
 * the app's URL settings name). A small HTTP server on localhost:
 * <ul>
 * <li>{@link #newSession(int)} opens a session as the portal's web page would before it calls
 * the app: a session id, a nonce and challenges (SHA-256 DigestInfo values) to be signed;</li>
 * <li>POST /auth (user-authentication login) and POST /sign (signature, the process URL) take
 * the JSON the app posts (session_id, nonce as Base64, signature or a signature array,
 * certificate as Base64 DER or PEM), check the nonce against the session and every signature
 * against the posted certificate's public key over the session's challenges, and answer in the
 * form the app parses: {"status":"OK","session_id":..,"nonce":.. (the session's own, echoed),
 * "process_url":.. (when the session names one)} or
 * {"status":"NG","errCode":"E006"} when a signature does not verify;</li>
 * <li>POST /info (form input support) takes the posted personal items (name, address, birthDate,
 * sex, myNumber), checks the session and nonce, and answers like /auth;</li>
 * <li>a post with a "status" item (cancel or error notice) is kept and answered like /info;</li>
 * <li>{@link #failWith(int)} makes it answer every request with an HTTP error status (a server
 * fault).</li>
 * </ul>
 * Every request and its outcome is kept for the tests ({@link #getReceived()}).
 */
public class PortalServerStandIn {

    /** One portal session. */
    public static final class Session {
        public final String id;
        public final byte[] nonce;
        public final List<byte[]> challenges;
        /** The next page the answer names (process_url), or null for none. */
        public String processUrl;

        Session(String id, byte[] nonce, List<byte[]> challenges) {
            this.id = id;
            this.nonce = nonce;
            this.challenges = challenges;
        }

        public String getNonceHex() {
            StringBuilder sb = new StringBuilder();
            for (byte b : nonce) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        }

        /** The challenges as the URL scheme carries them: Base64, comma separated. */
        public String getHashParameter() {
            StringBuilder sb = new StringBuilder();
            for (byte[] c : challenges) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(Base64.getEncoder().encodeToString(c));
            }
            return sb.toString();
        }
    }

    /** One request the server received. */
    public static final class Received {
        public final String path;
        public final JSONObject body;
        public final boolean verified;
        public final X509Certificate certificate;

        Received(String path, JSONObject body, boolean verified, X509Certificate certificate) {
            this.path = path;
            this.body = body;
            this.verified = verified;
            this.certificate = certificate;
        }
    }

    private static final byte[] SHA256_DIGEST_INFO_PREFIX = {0x30, 0x31, 0x30, 0x0d, 0x06, 0x09, 0x60, (byte) 0x86, 0x48,
            0x01, 0x65, 0x03, 0x04, 0x02, 0x01, 0x05, 0x00, 0x04, 0x20};

    private final HttpServer server;
    private final Map<String, Session> sessions = Collections.synchronizedMap(new HashMap<>());
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom random = new SecureRandom();
    /** An HTTP status every request is answered with (a server fault), or 0 for normal answers. */
    private volatile int failStatus;

    public PortalServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://localhost:" + getPort() + path;
    }

    /** Answers every request with this HTTP status (e.g. 503), or normally again with 0. */
    public void failWith(int status) {
        failStatus = status;
    }

    public List<Received> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Opens a session with the given number of challenges to be signed. */
    public Session newSession(int challenges) {
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        return newSession(challenges, nonce);
    }

    /**
     * Opens a session with a nonce the app gave the portal before (the login's first step, where
     * the app opens the portal's page with its stored nonce).
     */
    public Session newSession(int challenges, byte[] nonce) {
        return newSession(UUID.randomUUID().toString().replace("-", ""), challenges, nonce);
    }

    /**
     * Opens a session under an id the site gave out before (another site's login, whose first
     * call to the app names the session before the app hands over its nonce).
     */
    public Session newSession(String id, int challenges, byte[] nonce) {
        List<byte[]> list = new ArrayList<>();
        for (int i = 0; i < challenges; i++) {
            byte[] random32 = new byte[32];
            random.nextBytes(random32);
            list.add(digestInfo(random32));
        }
        Session session = new Session(id, nonce.clone(), list);
        sessions.put(session.id, session);
        return session;
    }

    static byte[] digestInfo(byte[] data) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(data);
            byte[] out = new byte[SHA256_DIGEST_INFO_PREFIX.length + hash.length];
            System.arraycopy(SHA256_DIGEST_INFO_PREFIX, 0, out, 0, SHA256_DIGEST_INFO_PREFIX.length);
            System.arraycopy(hash, 0, out, SHA256_DIGEST_INFO_PREFIX.length, hash.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (failStatus != 0) {
            exchange.getRequestBody().readAllBytes();
            send(exchange, failStatus, "{}");
            return;
        }
        JSONObject answer;
        try {
            JSONObject body = readBody(exchange);
            if (body.has("status")) {
                // a cancel or error notice, to whichever process URL the site named
                answer = personalInformation(path, body);
            } else if (path.endsWith("/auth") || path.endsWith("/sign")) {
                answer = signatureRequest(path, body);
            } else if (path.endsWith("/info")) {
                answer = personalInformation(path, body);
            } else {
                send(exchange, 404, "{}");
                return;
            }
        } catch (JSONException e) {
            send(exchange, 400, "{}");
            return;
        }
        send(exchange, 200, answer.toString());
    }

    private JSONObject readBody(HttpExchange exchange) throws IOException, JSONException {
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        if ("GET".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getRawQuery() != null) {
            text = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
        }
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private JSONObject signatureRequest(String path, JSONObject body) throws JSONException {
        Session session = sessions.get(body.optString("session_id"));
        X509Certificate certificate = null;
        boolean verified = false;
        if (session != null && Base64.getEncoder().encodeToString(session.nonce).equals(body.optString("nonce"))) {
            try {
                certificate = parseCertificate(body.getString("certificate"));
                List<String> signatures = new ArrayList<>();
                Object signature = body.get("signature");
                if (signature instanceof JSONArray) {
                    JSONArray array = (JSONArray) signature;
                    for (int i = 0; i < array.length(); i++) {
                        signatures.add(array.getString(i));
                    }
                } else {
                    signatures.add(signature.toString());
                }
                verified = !signatures.isEmpty() && signatures.size() <= session.challenges.size();
                for (int i = 0; i < signatures.size() && verified; i++) {
                    Signature verifier = Signature.getInstance("NONEwithRSA");
                    verifier.initVerify(certificate.getPublicKey());
                    verifier.update(session.challenges.get(i));
                    verified = verifier.verify(Base64.getMimeDecoder().decode(signatures.get(i)));
                }
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                verified = false;
            }
        }
        received.add(new Received(path, body, verified, certificate));
        if (!verified) {
            return new JSONObject().put("status", "NG").put("errCode", session == null ? "E003" : "E006");
        }
        JSONObject answer = new JSONObject()
                .put("status", "OK")
                .put("session_id", session.id)
                .put("nonce", Base64.getEncoder().encodeToString(session.nonce));
        if (session.processUrl != null) {
            answer.put("process_url", session.processUrl);
        }
        return answer;
    }

    private JSONObject personalInformation(String path, JSONObject body) throws JSONException {
        Session session = sessions.get(body.optString("session_id"));
        boolean known = session != null && Base64.getEncoder().encodeToString(session.nonce).equals(body.optString("nonce"));
        received.add(new Received(path, body, known, null));
        if (!known) {
            return new JSONObject().put("status", "NG").put("errCode", "E003");
        }
        JSONObject answer = new JSONObject()
                .put("status", "OK")
                .put("session_id", session.id)
                .put("nonce", Base64.getEncoder().encodeToString(session.nonce));
        if (session.processUrl != null) {
            answer.put("process_url", session.processUrl);
        }
        return answer;
    }

    private static X509Certificate parseCertificate(String text) throws GeneralSecurityException {
        String base64 = text.replace("-----BEGIN CERTIFICATE-----", "").replace("-----END CERTIFICATE-----", "");
        byte[] der = Base64.getMimeDecoder().decode(base64);
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
