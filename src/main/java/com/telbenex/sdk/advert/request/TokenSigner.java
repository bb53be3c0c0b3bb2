/*
 * Signs a string with HMAC-SHA256 under the fixed SECRET and returns the 32-byte tag as 64 hex
 * characters. A new Mac is built per call.
 */
package com.telbenex.sdk.advert.request;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名：HMAC-SHA256(SDK 密钥)，小写十六进制
 */
public class TokenSigner {

    private static final String SECRET = "telbenex-advert-sdk-secret";

    public static String sign(String source) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder sb = new StringBuilder();
        for (byte b : mac.doFinal(source.getBytes(StandardCharsets.UTF_8))) {
            // %02x prints a signed byte's low eight bits, so -1 becomes ff.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
