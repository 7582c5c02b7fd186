/*
 * Fetches one URL over HTTP for a WebView and wraps the result in a WebResponseHolder. Callers
 * either run it on a worker thread through run() and then read getResponse(), or call
 * loadResponse() directly. fetchResponse builds request headers, sends them with HttpRequest and
 * saves the returned cookies to CookieWebStore. It follows retries and redirects recursively.
 * Header names and values come from stringTable, which is decoded once by the static initializer
 * using intTable indices. The requests counter is shared by all recursive calls and never reset,
 * so one instance allows at most MAX_REQUESTS - 1 follow-ups in total.
 */
package app.web;

import util.TextUtils2;
import app.common.http.HttpRequest;
import app.web.response.WebResponseHolder;
import app.webcookies.CookieWebStore;

import android.webkit.WebResourceResponse;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class InterceptRequestTask implements Runnable {
    /**
     * Entries 0–10 map to themselves for use as indices, 300 and 400 bound the redirect range, 11
     * indexes the header read by firstHeaderValue, and 12 sizes stringTable.
     */
    public static int[] intTable;
    /**
     * Twelve header names and fragments filled by initStringTable, which reads intTable, so
     * initIntTable must run first, as the static block orders.
     */
    public static String[] stringTable;
    public String url;
    public Map<String, String> headers;
    public WebResponseHolder response;
    /** Requests made for this task; retries and redirects stop at MAX_REQUESTS. */
    public int requests;
    public static final int MAX_REQUESTS = 20;

    static {
        initIntTable();
        initStringTable();
    }

    /**
     * Only stores the arguments; no request is made until run or loadResponse.
     */
    public InterceptRequestTask(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public static boolean isSame(Object obj1, Object obj2) {
        return obj1 == obj2;
    }

    private WebResponseHolder fetchResponse(String url, Map<String, String> headers) {
        try {
            HashMap<String, String> requestHeaders;
            // A non-empty caller map is copied so the caller's map is left unchanged; otherwise a
            // fresh map gets one default entry, stringTable[0] mapped to stringTable[1].
            if (isNotSame(null, headers) && !isNonZero(headers.isEmpty() ? 1 : 0)) {
                requestHeaders = new HashMap<>(headers);
            } else {
                requestHeaders = new HashMap<>();
                requestHeaders.put(stringTable[intTable[0]], stringTable[intTable[1]]);
            }
            // Starts at 1 (true). Any header whose lower-cased name equals stringTable[2] clears
            // it to 0, so CookieWebStore is consulted only when no such header is present.
            int needsCookieHeader = intTable[1];
            Iterator<String> iterator = requestHeaders.keySet().iterator();
            while (isNonZero(iterator.hasNext() ? 1 : 0)) {
                if (isNonZero(stringTable[intTable[2]].equals(iterator.next().toLowerCase()) ? 1 : 0)) {
                    needsCookieHeader = intTable[0];
                }
            }
            if (isNonZero(needsCookieHeader)) {
                String cookie = CookieWebStore.getCookie2(url);
                // An empty cookie adds no header.
                if (isZero(TextUtils2.isEmpty(cookie) ? 1 : 0)) {
                    requestHeaders.put(stringTable[intTable[3]], cookie);
                }
            }
            // These entries are put after the caller's headers are copied, so they replace any
            // caller values under the same names.
            requestHeaders.put(stringTable[intTable[4]], url);
            requestHeaders.put(stringTable[intTable[5]], stringTable[intTable[6]]);
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            // The array length is intTable[2], which is 2, with language at 0 and country at 1;
            // the header is added only when TextUtils2.isEmpty reports the pair as not empty.
            CharSequence[] languageAndCountry = new CharSequence[intTable[2]];
            languageAndCountry[intTable[0]] = language;
            languageAndCountry[intTable[1]] = country;
            if (isZero(TextUtils2.isEmpty(languageAndCountry) ? 1 : 0)) {
                // For a default locale of en and US this yields en + stringTable[8] + US +
                // stringTable[9] + en + stringTable[10].
                String acceptLanguage = language + stringTable[intTable[8]] + country + stringTable[intTable[9]] + language + stringTable[intTable[10]];
                requestHeaders.put(stringTable[intTable[7]], acceptLanguage);
            }
            HttpRequest httpRequest = new HttpRequest(requestHeaders);
            WebResourceResponse webResourceResponse = httpRequest.send();
            // Cookies are saved before any retry or redirect, so a follow-up request can pick them
            // up from CookieWebStore.
            CookieWebStore.setCookies(url, httpRequest.headers);
            if (isSame(null, webResourceResponse)) {
                // No status received: try the same request again, up to MAX_REQUESTS in all
                if (!isPositive(httpRequest.getStatusCode())) {
                    // requests is incremented before the comparison, so with MAX_REQUESTS at 20
                    // the twentieth increment returns null instead of recursing. A retry keeps the
                    // original caller headers.
                    return isLessThan(++requests, MAX_REQUESTS) ? fetchResponse(url, headers) : null;
                }
                // 3xx: follow the redirect target
                if (isAtLeast(httpRequest.getStatusCode(), intTable[11]) && isLessThan(httpRequest.getStatusCode(), intTable[12])) {
                    String locationHeader = firstHeaderValue(httpRequest.headers);
                    if (isZero(TextUtils2.isEmpty(locationHeader) ? 1 : 0)) {
                        // The redirect passes null headers, so the new request starts from the
                        // default header map plus any stored cookie.
                        return isLessThan(++requests, MAX_REQUESTS) ? fetchResponse(locationHeader, null) : null;
                    }
                }
                // This is reached for positive statuses outside 300–399, and for a 3xx status with
                // no usable target.
                return null;
            } else {
                // The holder keeps the requested URL, which after a redirect is the redirect
                // target rather than the first URL.
                return new WebResponseHolder(webResourceResponse, httpRequest.getBody(), url);
            }
        } catch (Exception e) {
            // Any exception, from building headers, sending or saving cookies, is turned into a
            // null result instead of propagating.
            return null;
        }
    }

    private String firstHeaderValue(Map<String, List<String>> headers) {
        try {
            // Returns the first value under key stringTable[11]. A null map, a missing key or an
            // empty list throws, and that is turned into null.
            return headers.get(stringTable[intTable[13]]).get(intTable[0]);
        } catch (Exception exception) {
            return null;
        }
    }

    public static boolean isNonZero(int value) {
        return value != 0;
    }

    public WebResponseHolder getResponse() {
        return response;
    }

    public static boolean isAtLeast(int arg1, int arg2) {
        return arg1 >= arg2;
    }

    public static void initIntTable() {
        intTable = new int[15];
        intTable[0] = 0;
        intTable[1] = 1;
        intTable[2] = 2;
        intTable[3] = 3;
        intTable[4] = 4;
        intTable[5] = 5;
        intTable[6] = 6;
        intTable[7] = 7;
        intTable[8] = 8;
        intTable[9] = 9;
        intTable[10] = 10;
        intTable[11] = 300;
        intTable[12] = 400;
        intTable[13] = 11;
        intTable[14] = 12;
    }

    public static String decryptBase64Cipher(String encryptedData, String key) {
        String str2;
        try {
            // The key string is UTF-8 encoded and hashed, and the digest becomes the key bytes.
            // Mode intTable[2], which is 2, is Cipher.DECRYPT_MODE.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], secretKeySpec);
            byte[] decryptedBytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedResult = cipher.doFinal(decryptedBytes);
            str2 = new String(decryptedResult, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return str2;
    }

    public static boolean isLessThan(int a, int b) {
        return a < b;
    }

    public static boolean isZero(int value) {
        return value == 0;
    }

    public static void initStringTable() {
        // The size is intTable[14], which is 12. Index 11 is reached through intTable[13] and is
        // read by firstHeaderValue.
        stringTable = new String[intTable[14]];
        stringTable[intTable[0]] = decryptDes("", "");
        stringTable[intTable[1]] = decryptDes("", "");
        stringTable[intTable[2]] = decryptBase64Cipher("", "");
        stringTable[intTable[3]] = decodeXor("", "");
        stringTable[intTable[4]] = decryptBase64Cipher("", "");
        stringTable[intTable[5]] = decodeXor("", "");
        stringTable[intTable[6]] = decryptDes("", "");
        stringTable[intTable[7]] = decryptDes("", "");
        stringTable[intTable[8]] = decodeXor("", "");
        stringTable[intTable[9]] = decryptBase64Cipher("", "");
        stringTable[intTable[10]] = decryptDes("", "");
        stringTable[intTable[13]] = decryptDes("", "");
    }

    public static boolean isPositive(int value) {
        return value > 0;
    }

    @Override
    public void run() {
        // The result is stored for getResponse, which returns null until run has finished, so
        // callers must wait for completion, for example by joining the thread.
        response = fetchResponse(url, headers);
    }

    public static boolean isNotSame(Object obj1, Object obj2) {
        return obj1 != obj2;
    }

    public static String decodeXor(String encodedData, String key) {
        // The input is Base64-decoded to text. Each character is then XORed with the key character
        // at the same position modulo the key length, so for key "ab" the text xyz becomes x^a,
        // y^b, z^a.
        String base64DecodedString = new String(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decodedResult = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intTable[0];
        char[] encodedDataChars = base64DecodedString.toCharArray();
        int length = encodedDataChars.length;
        int i = intTable[0];
        while (isLessThan(i, length)) {
            decodedResult.append((char) (encodedDataChars[i] ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(decodedResult);
    }

    public WebResponseHolder loadResponse() {
        // Runs the fetch on the calling thread and returns the result without storing it in
        // response; it shares the requests counter with run.
        return fetchResponse(url, headers);
    }

    public static String decryptDes(String encodedData, String key) {
        String str2;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            byte[] keyBytes = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
            // Arrays.copyOf cuts the digest to 8 bytes, or pads it with zeros, because DES keys
            // are 8 bytes long.
            byte[] keyBytesTruncated = Arrays.copyOf(keyBytes, intTable[8]);
            SecretKeySpec desKeySpec = new SecretKeySpec(keyBytesTruncated, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE. The Base64-decoded input is decrypted and read as
            // UTF-8, and any failure yields null.
            cipher.init(intTable[2], desKeySpec);
            byte[] decodedBytes = Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            str2 = new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return str2;
    }

}
