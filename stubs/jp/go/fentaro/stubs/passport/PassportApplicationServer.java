package jp.go.fentaro.stubs.passport;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A stand-in for the passport application server: the QR API that a PC's QR code starts
 * (functions 005 MRZ scan, 006 passport read, 007 card-face read) and the application form's
 * upload endpoint. A small HTTP server on localhost (JDK com.sun.net.httpserver) that computes its
 * answers from the requests.
 * <p>
 * A QR code is issued with {@link #issue}: it gets an access key (16 hex digits) and a sign value
 * (SHA-256 of the access key, hex). POST /qr/{function}/start checks the version info ("1"), the
 * access key, the sign value and whether the code was used or expired, and answers
 * {"status":"0"} (with "mrz2" for the passport read) or {"status":"1","errCode":...}. POST
 * /qr/{function}/complete marks the code used and keeps the request body. POST /upload keeps the
 * body and answers 200; /fail answers 503.
 */
public final class PassportApplicationServer {

    /** One QR code the PC showed. */
    public static final class QrCode {
        public final String function;
        public final String accessKey;
        public final String signValue;
        public final String mrz2;
        public volatile boolean started;
        public volatile boolean used;
        public volatile boolean expired;
        /** The birth date (yyyyMMdd) the card-face read's start hands over, hex-coded, or null. */
        public volatile String birthday;

        QrCode(String function, String accessKey, String signValue, String mrz2) {
            this.function = function;
            this.accessKey = accessKey;
            this.signValue = signValue;
            this.mrz2 = mrz2;
        }
    }

    private final HttpServer server;
    private final Map<String, QrCode> codes = new ConcurrentHashMap<>();
    /** Bodies received by the complete calls and uploads, in order. */
    public final List<String> received = new ArrayList<>();

    /**
     * The signing-certificate hash of the app the server knows (check_sign_value), or null to
     * take each code's own sign value.
     */
    public volatile String appSignValue;

    public PassportApplicationServer() throws IOException {
        this(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
    }

    /** On a fixed port of localhost, for the URLs the app's resources name (qr_arrays.xml: 28763). */
    public PassportApplicationServer(int port) throws IOException {
        this(bindable(new InetSocketAddress("localhost", port)));
    }

    /** Waits (up to 60 s) for the fixed port to be free, as another run may hold it. */
    private static InetSocketAddress bindable(InetSocketAddress address) throws IOException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (true) {
            try (java.net.ServerSocket probe = new java.net.ServerSocket()) {
                probe.setReuseAddress(true);
                probe.bind(address);
                return address;
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    private PassportApplicationServer(InetSocketAddress address) throws IOException {
        server = HttpServer.create(address, 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL, e.g. http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String startUrl(String function) {
        return baseUrl() + "qr/" + function + "/start";
    }

    public String completeUrl(String function) {
        return baseUrl() + "qr/" + function + "/complete";
    }

    /**
     * Issues a QR code for a function ("mrzscan", "passportread", "cardsurfaceapread").
     *
     * @param mrz2 the MRZ lower line the passport read hands to the phone, or null
     */
    public QrCode issue(String function, String mrz2) {
        byte[] key = new byte[8];
        new SecureRandom().nextBytes(key);
        StringBuilder hex = new StringBuilder();
        for (byte b : key) {
            hex.append(String.format(Locale.ROOT, "%02X", b));
        }
        String accessKey = hex.toString();
        QrCode code = new QrCode(function, accessKey, signValueOf(accessKey), mrz2);
        codes.put(accessKey, code);
        return code;
    }

    public void stop() {
        server.stop(0);
    }

    private static String signValueOf(String accessKey) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(accessKey.getBytes(StandardCharsets.US_ASCII));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        try {
            if (path.startsWith("/fail")) {
                respond(exchange, 503, "{}");
            } else if (path.startsWith("/upload")) {
                synchronized (received) {
                    received.add(body);
                }
                respond(exchange, 200, "{\"status\":\"0\"}");
            } else if (path.startsWith("/qr/") && path.endsWith("/start")) {
                respond(exchange, 200, start(path.substring(4, path.length() - 6), new JSONObject(body)).toString());
            } else if (path.startsWith("/qr/") && path.endsWith("/complete")) {
                respond(exchange, 200, complete(new JSONObject(body), body).toString());
            } else {
                respond(exchange, 404, "{}");
            }
        } catch (JSONException e) {
            respond(exchange, 200, ng("invalid_request").toString());
        }
    }

    private JSONObject start(String function, JSONObject request) throws JSONException {
        if (!"1".equals(request.optString("check_version_info"))) {
            return ng("invalid_version_info");
        }
        QrCode code = codes.get(request.optString("accessKey"));
        if (code == null || !code.function.equals(function)) {
            return ng("invalid_accessKey");
        }
        String signValue = appSignValue != null ? appSignValue : code.signValue;
        if (!signValue.equals(request.optString("check_sign_value"))) {
            return ng("invalid_sign_value");
        }
        if (code.used) {
            return ng("qr_reuse_error");
        }
        if (code.expired) {
            return ng("accessKey_expired_error");
        }
        code.started = true;
        JSONObject ok = new JSONObject().put("status", "0");
        if (code.mrz2 != null) {
            ok.put("mrz2", code.mrz2);
        }
        if (code.birthday != null) {
            StringBuilder hex = new StringBuilder();
            for (byte b : code.birthday.getBytes(StandardCharsets.US_ASCII)) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            ok.put("birthday", hex.toString());
        }
        return ok;
    }

    private JSONObject complete(JSONObject request, String body) throws JSONException {
        QrCode code = codes.get(request.optString("accessKey"));
        if (code == null) {
            return ng("invalid_accessKey");
        }
        if (!code.started) {
            return ng("invalid_request");
        }
        if (code.used) {
            return ng("qr_reuse_error");
        }
        code.used = true;
        synchronized (received) {
            received.add(body);
        }
        return new JSONObject().put("status", "0");
    }

    private static JSONObject ng(String errorCode) {
        try {
            return new JSONObject().put("status", "1").put("errCode", errorCode);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static void respond(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
