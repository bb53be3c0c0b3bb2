/*
 * Checks two library helpers. bytesToHuman picks the largest 1024-based unit reached, drops a zero
 * fraction and shows negative sizes as 0 B. The advert request builder's body decrypts, with its
 * own key, to the manifest's app and account ids plus a token signed over version, app id and
 * time. Once the manifest metadata entry is removed, no app id is found.
 */
package com.velmedex.cyp.lockpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.telbenex.sdk.advert.request.PayloadEncryptor;
import com.telbenex.sdk.advert.request.RequestBuilder2;
import com.telbenex.sdk.advert.request.TokenSigner;
import com.velmedex.adl.utils.StringUtils;
import org.json.JSONObject;
import org.junit.Test;

public class LibraryTest extends AppTest {

    @Test public void bytesToHumanPicksTheLargestUnitReached() {
        assertEquals("0 B", StringUtils.bytesToHuman(-5));
        assertEquals("1023 B", StringUtils.bytesToHuman(1023));
        assertEquals("1.5 KB", StringUtils.bytesToHuman(1536));
        assertEquals("1 MB", StringUtils.bytesToHuman(1024L * 1024));
        assertEquals("2 TB", StringUtils.bytesToHuman(2L << 40));
    }

    @Test public void requestBodyDecryptsToASignedRequestFromTheManifest() throws Exception {
        JSONObject body = RequestBuilder2.getInstance(app).buildRequest();
        JSONObject request = new JSONObject(PayloadEncryptor.decrypt(body.getString("data"), body.getString("key")));
        assertEquals("placeholder-app-id", request.getString("appId"));
        assertEquals("placeholder-account-id", request.getString("accountId"));
        // The token must equal the signature of exactly this string, and a one-character change
        // must give a different signature.
        String source = "version=1.1&appId=placeholder-app-id&time=" + request.getString("time");
        assertEquals(TokenSigner.sign(source), request.getString("token"));
        assertNotEquals(TokenSigner.sign(source), TokenSigner.sign(source + "0"));
        assertEquals("http://ad.telbenex.example/advert/type", RequestBuilder2.getBaseUrl());

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("telbenex-advert");
        assertNull(RequestBuilder2.getInstance(app).getAppId());
    }
}
