package jp.go.fentaro.stubs.qr;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A stand-in for a QR service's web API (the sites whose PC pages show a QR code that the app
 * scans: QR login, QR signature, QR input support). A small HTTP server on localhost (JDK
 * com.sun.net.httpserver) that computes its answers from the requests.
 * <p>
 * {@link #issue()} makes the access key a page would put in its QR code. Login: POST /login/start
 * opens a session (cookie), /login/version checks the API version ("1"), /login/challenge hands out
 * a SHA-256 DigestInfo challenge for the access key, /login/finish checks the posted signature
 * against the posted certificate's key. Signature: /sign/start hands out the DigestInfo hashes to
 * sign, /sign/finish checks the signatures. Input support: /input/start, /input/finish takes the
 * four basic items. Each access key is used once (qr_reuse_error after). A path set with
 * {@link #failWith} answers that HTTP status. The URLs reach the app through the QR endpoint list.
 */
public final class QrServiceStandIn {

    private static final byte[] SHA256_DIGEST_INFO_PREFIX = new byte[]{0x30, 0x31, 0x30, 0x0d, 0x06, 0x09, 0x60, (byte) 0x86,
            0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x01, 0x05, 0x00, 0x04, 0x20};

    /** One access key a page showed in its QR code. */
    public static final class Code {
        public final String accessKey;
        final List<byte[]> toSign = new ArrayList<>();
        public volatile boolean used;

        Code(String accessKey) {
            this.accessKey = accessKey;
        }
    }

    /** One completion the app posted: its path, body and whether its signatures verified. */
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

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private final List<String> sessions = Collections.synchronizedList(new ArrayList<>());
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());

    public QrServiceStandIn() throws IOException {
        // Bound to the address "localhost" names here, as the URLs it hands out say localhost.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The URL of a path, e.g. url("/login/start"). */
    public String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /** A new access key, as a page puts it in its QR code. */
    public Code issue() {
        byte[] key = new byte[12];
        random.nextBytes(key);
        StringBuilder hex = new StringBuilder();
        for (byte b : key) {
            hex.append(String.format(Locale.ROOT, "%02x", b));
        }
        Code code = new Code(hex.toString());
        codes.put(code.accessKey, code);
        return code;
    }

    /** The path answers this HTTP status from now on. */
    public void failWith(String path, int status) {
        failures.put(path, status);
    }

    public List<Received> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Integer failure = failures.get(path);
        if (failure != null) {
            send(exchange, failure, "{}", null);
            return;
        }
        JSONObject answer;
        String cookie = null;
        try {
            JSONObject body = readBody(exchange);
            switch (path) {
                case "/login/start":
                    cookie = UUID.randomUUID().toString();
                    sessions.add(cookie);
                    answer = ok();
                    break;
                case "/login/version":
                    answer = !hasSession(exchange) ? ng("invalid_request")
                            : "1".equals(body.optString("check_version_info")) ? ok() : ng("invalid_version_info");
                    break;
                case "/login/challenge":
                    answer = challenge(body);
                    break;
                case "/sign/start":
                    answer = signStart(body);
                    break;
                case "/input/start":
                    answer = inputStart(body);
                    break;
                case "/login/finish":
                case "/sign/finish":
                case "/input/finish":
                    answer = finish(path, body);
                    break;
                default:
                    send(exchange, 404, "{}", null);
                    return;
            }
        } catch (JSONException e) {
            send(exchange, 400, "{}", null);
            return;
        }
        send(exchange, 200, answer.toString(), cookie);
    }

    private boolean hasSession(HttpExchange exchange) {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies == null) {
            return false;
        }
        for (String header : cookies) {
            for (String session : sessions) {
                if (header.contains("qrsession=" + session)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The code of a start request: known, unused, and with the API version the service speaks. */
    private Code startCode(JSONObject body) {
        Code code = codes.get(body.optString("accessKey"));
        return code == null || code.used ? null : code;
    }

    private JSONObject startError(JSONObject body) throws JSONException {
        Code code = codes.get(body.optString("accessKey"));
        if (code == null) {
            return ng("invalid_accessKey");
        }
        return code.used ? ng("qr_reuse_error") : ng("invalid_version_info");
    }

    private JSONObject challenge(JSONObject body) throws JSONException {
        Code code = startCode(body);
        if (code == null) {
            return startError(body);
        }
        byte[] challenge = newDigestInfo();
        synchronized (code.toSign) {
            code.toSign.clear();
            code.toSign.add(challenge);
        }
        return ok().put("challengeCode", Base64.getEncoder().encodeToString(challenge));
    }

    private JSONObject signStart(JSONObject body) throws JSONException {
        Code code = startCode(body);
        if (code == null || !"1".equals(body.optString("check_version_info"))) {
            return startError(body);
        }
        JSONArray hashes = new JSONArray();
        synchronized (code.toSign) {
            code.toSign.clear();
            for (int i = 0; i < 2; i++) {
                byte[] hash = newDigestInfo();
                code.toSign.add(hash);
                hashes.put(Base64.getEncoder().encodeToString(hash));
            }
        }
        return ok().put("hash", hashes);
    }

    private JSONObject inputStart(JSONObject body) throws JSONException {
        Code code = startCode(body);
        if (code == null || !"1".equals(body.optString("check_version_info"))) {
            return startError(body);
        }
        return ok();
    }

    private JSONObject finish(String path, JSONObject body) throws JSONException {
        Code code = codes.get(body.optString("accessKey"));
        if (code == null) {
            received.add(new Received(path, body, false, null));
            return ng("invalid_accessKey");
        }
        if (code.used) {
            received.add(new Received(path, body, false, null));
            return ng("qr_reuse_error");
        }
        boolean verified;
        X509Certificate certificate = null;
        if (path.startsWith("/input/")) {
            verified = body.has("name") && body.has("birthDate");
        } else {
            List<String> signatures = new ArrayList<>();
            String certificateText;
            if (body.has("signatureBs64")) {
                signatures.add(body.getString("signatureBs64"));
                certificateText = body.getString("digitalCertificateBs64");
            } else {
                Object signature = body.get("signature");
                if (signature instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) signature).length(); i++) {
                        signatures.add(((JSONArray) signature).getString(i));
                    }
                } else {
                    signatures.add(signature.toString());
                }
                certificateText = body.getString("certificate");
            }
            try {
                certificate = parseCertificate(certificateText);
                verified = verify(code, signatures, certificate);
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                verified = false;
            }
        }
        received.add(new Received(path, body, verified, certificate));
        if (!verified) {
            return ng("auth_error");
        }
        code.used = true;
        return ok();
    }

    private static boolean verify(Code code, List<String> signatures, X509Certificate certificate) throws GeneralSecurityException {
        synchronized (code.toSign) {
            if (signatures.isEmpty() || signatures.size() != code.toSign.size()) {
                return false;
            }
            for (int i = 0; i < signatures.size(); i++) {
                Signature verifier = Signature.getInstance("NONEwithRSA");
                verifier.initVerify(certificate.getPublicKey());
                verifier.update(code.toSign.get(i));
                if (!verifier.verify(Base64.getMimeDecoder().decode(signatures.get(i)))) {
                    return false;
                }
            }
            return true;
        }
    }

    private byte[] newDigestInfo() {
        try {
            byte[] data = new byte[32];
            random.nextBytes(data);
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(data);
            byte[] out = new byte[SHA256_DIGEST_INFO_PREFIX.length + hash.length];
            System.arraycopy(SHA256_DIGEST_INFO_PREFIX, 0, out, 0, SHA256_DIGEST_INFO_PREFIX.length);
            System.arraycopy(hash, 0, out, SHA256_DIGEST_INFO_PREFIX.length, hash.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", "OK");
    }

    private static JSONObject ng(String errCode) throws JSONException {
        return new JSONObject().put("status", "NG").put("errCode", errCode);
    }

    private static JSONObject readBody(HttpExchange exchange) throws IOException, JSONException {
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private static X509Certificate parseCertificate(String text) throws GeneralSecurityException {
        String base64 = text.replace("-----BEGIN CERTIFICATE-----", "").replace("-----END CERTIFICATE-----", "");
        byte[] der = Base64.getMimeDecoder().decode(base64);
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    private static void send(HttpExchange exchange, int status, String body, String cookie) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        if (cookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", "qrsession=" + cookie + "; Path=/");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
