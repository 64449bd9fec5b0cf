package com.tellevan.standin;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for Amazon S3 and Cognito Identity as util/AWSUtil reaches them through the
 * aws-android-sdk (bucket "stellar-wifi": the mode list JSON of util/ModeJsonUtil, the avatars of
 * util/HeaderImageUtil). Served by CloudStandIn's server at the endpoint it puts into the system
 * property stellar.aws.endpoint; objects are kept in memory.
 *
 * Cognito: POST / with X-Amz-Target AWSCognitoIdentityService.GetId (a new identity in the pool)
 * and .GetCredentialsForIdentity (temporary credentials for a known identity). S3, path-style
 * /stellar-wifi/key: PUT (plain or aws-chunked body), GET (with Range), HEAD and DELETE; each needs
 * a session token that GetCredentialsForIdentity gave out (signatures are not checked).
 */
public class AwsStandIn {
    private static final String BUCKET = "stellar-wifi";
    private static final Map<String, byte[]> objects = new HashMap<>();
    private static final Map<String, String> types = new HashMap<>();
    private static final Map<String, Long> modified = new HashMap<>();
    private static final Map<String, String> identities = new HashMap<>();
    private static final Map<String, String> sessions = new HashMap<>();

    /** Answers one request that reached the server's root context. */
    static synchronized Object[] handle(String method, String path, Map<String, List<String>> headers, byte[] in) throws Exception {
        String target = first(headers, "X-Amz-Target");
        if (target != null) {
            return cognito(target.replaceFirst(".*\\.", ""), CloudStandIn.body(in));
        }
        String[] p = path.split("/", 3);
        if (p.length < 3 || p[2].isEmpty()) {
            return error(400, "InvalidRequest", "Only path-style object requests are served", path);
        }
        if (!BUCKET.equals(p[1])) {
            return error(404, "NoSuchBucket", "The specified bucket does not exist", p[1]);
        }
        if (!sessions.containsKey(String.valueOf(first(headers, "x-amz-security-token")))) {
            return error(403, "InvalidToken", "The provided token is malformed or otherwise invalid", p[2]);
        }
        String key = p[2];
        if (method.equals("PUT")) {
            byte[] data = "STREAMING-AWS4-HMAC-SHA256-PAYLOAD".equals(first(headers, "x-amz-content-sha256")) ? unchunk(in) : in;
            put(key, data);
            types.put(key, first(headers, "Content-Type"));
            return new Object[]{200, null, new byte[0], "ETag", etag(data)};
        }
        byte[] data = objects.get(key);
        if (data == null) {
            return error(404, "NoSuchKey", "The specified key does not exist.", key);
        }
        if (method.equals("DELETE")) {
            objects.remove(key);
            return new Object[]{204, null, new byte[0]};
        }
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        String type = types.get(key) == null ? "application/octet-stream" : types.get(key);
        String range = first(headers, "Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] r = range.substring(6).split("-", -1);
            int from = Integer.parseInt(r[0]);
            int to = r[1].isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(r[1]));
            if (from >= data.length) {
                return error(416, "InvalidRange", "The requested range is not satisfiable", key);
            }
            return new Object[]{206, type, Arrays.copyOfRange(data, from, to + 1), "ETag", etag(data),
                    "Last-Modified", http.format(new Date(modified.get(key))), "Content-Range", "bytes " + from + "-" + to + "/" + data.length};
        }
        return new Object[]{200, type, data, "ETag", etag(data), "Last-Modified", http.format(new Date(modified.get(key))),
                "Content-Length", String.valueOf(data.length)};
    }

    /** The Cognito Identity actions that the SDK's credentials provider calls. */
    private static Object[] cognito(String action, JsonObject b) {
        JsonObject o = new JsonObject();
        if (action.equals("GetId") && CloudStandIn.str(b, "IdentityPoolId") != null) {
            String id = "local:" + UUID.randomUUID();
            identities.put(id, CloudStandIn.str(b, "IdentityPoolId"));
            o.addProperty("IdentityId", id);
        } else if (action.equals("GetCredentialsForIdentity") && identities.containsKey(String.valueOf(CloudStandIn.str(b, "IdentityId")))) {
            String key = "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase(Locale.US);
            String token = UUID.randomUUID().toString() + UUID.randomUUID();
            sessions.put(token, key);
            JsonObject c = new JsonObject();
            c.addProperty("AccessKeyId", key);
            c.addProperty("SecretKey", UUID.randomUUID().toString().replace("-", ""));
            c.addProperty("SessionToken", token);
            c.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
            o.addProperty("IdentityId", CloudStandIn.str(b, "IdentityId"));
            o.add("Credentials", c);
        } else {
            o.addProperty("__type", action.equals("GetId") || action.equals("GetCredentialsForIdentity") ? "ResourceNotFoundException" : "UnknownOperationException");
            o.addProperty("message", "Cannot answer " + action + " " + b);
            Object[] e = CloudStandIn.json(400, o);
            e[1] = "application/x-amz-json-1.1";
            return e;
        }
        Object[] r = CloudStandIn.json(200, o);
        r[1] = "application/x-amz-json-1.1";
        return r;
    }

    /** The payload of an aws-chunked body: "<hex size>;chunk-signature=...\r\n<data>\r\n" up to size 0. */
    private static byte[] unchunk(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (true) {
            int eol = i;
            while (in[eol] != '\r') {
                eol++;
            }
            int size = Integer.parseInt(new String(in, i, eol - i, StandardCharsets.US_ASCII).split(";")[0], 16);
            if (size == 0) {
                return out.toByteArray();
            }
            out.write(in, eol + 2, size);
            i = eol + 2 + size + 2;
        }
    }

    private static String etag(byte[] data) throws Exception {
        return "\"" + String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data))) + "\"";
    }

    private static Object[] error(int status, String code, String message, String resource) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message><Resource>" + resource + "</Resource><RequestId>" + UUID.randomUUID() + "</RequestId></Error>";
        return new Object[]{status, "application/xml", xml.getBytes(StandardCharsets.UTF_8)};
    }

    private static String first(Map<String, List<String>> headers, String name) {
        List<String> v = headers.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** Stores an object of the bucket (as an upload does), e.g. the mode list for a test. */
    public static synchronized void put(String key, byte[] data) {
        objects.put(key, data);
        types.remove(key);
        modified.put(key, System.currentTimeMillis());
    }

    /** The stored object, or null. */
    public static synchronized byte[] get(String key) {
        return objects.get(key);
    }
}
