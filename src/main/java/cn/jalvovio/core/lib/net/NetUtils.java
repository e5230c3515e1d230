/*
 * Builds what the open API requests need. makeURL turns the parameters into a query string,
 * makePostParameter turns them into JSON text for a POST body, and makeHeader signs the app id and
 * a fresh timestamp with the secret from Constants.
 */
package cn.jalvovio.core.lib.net;

import android.content.Context;
import android.net.Uri;

import cn.jalvovio.core.lib.commons.Constants;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 开放平台请求的地址、请求体和请求头
 */
public class NetUtils {

    /**
     * url?k=v&k=v, keys and values URL-encoded as UTF-8; a null value is sent as "".
     */
    public static String makeURL(String url, HashMap<String, Object> params) {
        // The '?' is appended even when params is empty, so an empty map gives the url followed by
        // a lone '?'.
        StringBuilder sb = new StringBuilder(url).append('?');
        String split = "";
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            // For example, {type=DATA_SPORT} gives url?type=DATA_SPORT; the HashMap's iteration
            // order decides the order of the pairs.
            sb.append(split).append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(value == null ? "" : value.toString()));
            split = "&";
        }
        return sb.toString();
    }

    /**
     * The map as JSON object text.
     */
    public static String makePostParameter(HashMap<String, Object> params) {
        return new JSONObject(params).toString();
    }

    /**
     * open_app_id, timestamp, sequence_no and sign = lowercase hex md5(open_app_id + timestamp + open_secret).
     */
    public static HashMap<String, String> makeHeader(Context context, long sequence_no) {
        // The one timestamp value goes both into its header and into the signed text, so the two
        // always match.
        String timestamp = String.valueOf(System.currentTimeMillis());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("open_app_id", Constants.getOpenAppId());
        headers.put("timestamp", timestamp);
        headers.put("sequence_no", String.valueOf(sequence_no));
        headers.put("sign", md5(Constants.getOpenAppId() + timestamp + Constants.getOpenSecret()));
        return headers;
    }

    private static String md5(String text) {
        try {
            // The digest is read as a positive BigInteger and zero-padded to 32 hex digits;
            // without the padding, leading zero bytes would shorten the text.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            return "";
        }
    }
}
