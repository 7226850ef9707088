/*
 * Checks SDK utilities against their stored and remote data: the LocationDate country table, the
 * device-id lookup in ImeiCache and DeviceIdUtils, InternalAPI.postRequest answers and failures,
 * and CommonUtils.toHttpType. The device-id tests share state through the config store key
 * "device_id" and through files under external storage in "sdk_cache/", which the read and write
 * helpers reach directly. Requests are asynchronous, so each network test records the callback's
 * answer in a list and blocks on waitFor until that list is filled.
 */
package com.brabevio.sdk.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.brabevio.sdk.oversea.core.api.InternalAPI;
import com.brabevio.sdk.oversea.core.common.CommonUtils;
import com.brabevio.sdk.oversea.core.common.entity.LocationDate;
import com.brabevio.sdk.oversea.core.common.entity.TRLocationDate;
import com.brabevio.sdk.oversea.core.floatwindow.utils.DeviceIdUtils;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ImeiCache;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.http.ApiUrl;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class UtilsTest extends SdkTestBase {

    @Test
    public void locationsPairEachCountryWithItsOwnNameAndCode() {
        startAgent();
        List<TRLocationDate> rows = LocationDate.getLocationDate();
        assertEquals(16, rows.size());
        // A set of the localized names reaches 16 only when no two rows share a name, so a row
        // that reuses another country's string resource fails here.
        HashSet<String> names = new HashSet<>();
        for (TRLocationDate row : rows) {
            names.add(row.getChName());
        }
        assertEquals(16, names.size());
        // Rows are checked by position (4 and 15), so the table's order is part of what this test
        // fixes.
        TRLocationDate indonesia = rows.get(4);
        assertEquals("IDN", indonesia.getInternationalCode());
        // The name comes from a string resource looked up with the activity, so the expected value
        // is read the same way rather than written out.
        assertEquals(ResourcesUtils.getString("turing_sdk_text_Indonesia", activity), indonesia.getChName());
        assertEquals(62, indonesia.getAreaCode());
        TRLocationDate taiwan = rows.get(15);
        assertEquals("Taiwan", taiwan.getEnNameSmall());
        assertEquals(ResourcesUtils.getString("turing_sdk_text_Taiwan", activity), taiwan.getChName());
        assertEquals(886, taiwan.getAreaCode());
    }

    @Test
    public void deviceIdIsKeptInPrefsAndFilesAndStaysTheSame() throws Exception {
        startAgent();
        // With storage mounted, the id is also written to the sdk_cache files that the asserts
        // below read back.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String id = new ImeiCache(activity).getOrCreateImei();
        assertTrue(id.matches("[0-9a-f]{32}"));
        assertEquals(id, sdk().configStore.getString("device_id"));
        // The same id is stored under two file names, MANUFACTURER + "_Imei" and MANUFACTURER
        // alone.
        assertEquals(id, read(Build.MANUFACTURER + "_Imei"));
        assertEquals(id, read(Build.MANUFACTURER));
        // A second ImeiCache returns the stored id instead of generating a new one.
        assertEquals(id, new ImeiCache(activity).getOrCreateImei());
    }

    @Test
    public void deviceIdComesFromPrefsThenFileThenDeviceThenIsGenerated() throws Exception {
        startAgent();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("35-12:AB");
        write(Build.MANUFACTURER + "_Imei", "file_2");
        sdk().configStore.putString("device_id", "pref-1");
        // The prefs value wins over the file and the device, and comes back with its dash removed
        // ("pref-1" gives "pref1"), the same cleaning that turns the device id "35-12:AB" into
        // "3512AB" below.
        assertEquals("pref1", DeviceIdUtils.getImei(activity, false));
        // each answer is written back to prefs and file: the next step clears what it must not find
        sdk().configStore.remove("device_id");
        write(Build.MANUFACTURER + "_Imei", "file_2");
        assertEquals("file_2", DeviceIdUtils.getImei(activity, false));
        sdk().configStore.remove("device_id");
        // An empty file counts as no value, so the lookup falls through to the TelephonyManager
        // id.
        write(Build.MANUFACTURER + "_Imei", "");
        assertEquals("3512AB", DeviceIdUtils.getImei(activity, false));
        sdk().configStore.remove("device_id");
        write(Build.MANUFACTURER + "_Imei", "");
        shadowOf(phone).setDeviceId(null);
        // With no prefs value, no file content and no device id, a new 32-character hex id is made
        // and written to the file.
        String generated = DeviceIdUtils.getImei(activity, false);
        assertTrue(generated.matches("[0-9a-f]{32}"));
        assertEquals(generated, read(Build.MANUFACTURER + "_Imei"));
    }

    @Test
    public void rawRequestHandsTheServersAnswerToTheCallback() {
        HashMap<String, String> params = new HashMap<>();
        // A nanoTime suffix makes the account new on every run, so the first register always
        // succeeds.
        params.put("act", "raw" + System.nanoTime());
        params.put("pwd", "pw");
        // Registering the same account twice gives ret 1 and then ret 0, each formatted by post as
        // "ret msg".
        assertEquals("1 register success", post(ApiUrl.API_USER_REGISTER, params));
        assertEquals("0 account already exists", post(ApiUrl.API_USER_REGISTER, params));
        // a page that is not the answer's JSON, and a server that is down, are failures
        assertTrue(post(ApiUrl.API_BASE_URL + "/fans", params).startsWith("failure org.json.JSONException"));
        server.setDown(true);
        try {
            assertEquals("failure java.io.IOException: HTTP 503", post(ApiUrl.API_USER_LOGIN, params));
        } finally {
            server.setDown(false);
        }
    }

    @Test
    public void httpTypeFollowsTheUrlsAction() {
        assertEquals("userLogin", CommonUtils.toHttpType(ApiUrl.API_USER_LOGIN));
        assertEquals("queryInfo", CommonUtils.toHttpType("x?c=doSelectInfo"));
        assertEquals("userLogin", CommonUtils.toHttpType("?a=doRegister&a=doLoginServer"));
        // A url whose action has no type, such as the bind-email url, gives the empty string, as
        // null does.
        assertEquals("", CommonUtils.toHttpType(ApiUrl.API_BIND_EMAIL));
        assertEquals("", CommonUtils.toHttpType(null));
        // the request hands the type, not the url, on to the answer
        final List<String> types = new ArrayList<>();
        // onSuccessFilter receives the type derived from API_INIT ("init"), not the url.
        InternalAPI.postRequest(ApiUrl.API_INIT, new HashMap<String, String>(), new ApiCallback() {
            @Override
            public void onSuccessFilter(int status, String body, String httpType) {
                types.add(httpType);
            }

            @Override
            public void onSuccess(int code, ResponseDate responseDate) {
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
        waitFor(() -> !types.isEmpty());
        assertEquals("init", types.get(0));
    }

    /**
     * Sends one request and blocks until the first callback fires, returning "ret msg" on success
     * or "failure " followed by the throwable's toString on failure.
     */
    private String post(String url, HashMap<String, String> params) {
        final List<String> answer = new ArrayList<>();
        InternalAPI.postRequest(url, params, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseDate responseDate) {
                answer.add(responseDate.getRet() + " " + responseDate.getMsg());
            }

            @Override
            public void onFailure(Throwable throwable) {
                answer.add("failure " + throwable);
            }
        });
        waitFor(() -> !answer.isEmpty());
        return answer.get(0);
    }

    /**
     * Files live in "sdk_cache/" under the external storage root, where the SDK's device-id copies
     * are checked.
     */
    private static File cacheFile(String name) {
        return new File(Environment.getExternalStorageDirectory(), "sdk_cache/" + name);
    }

    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(cacheFile(name).toPath()));
    }

    private static void write(String name, String text) throws Exception {
        // Creates the folder first, so a test can write a file before the SDK has made the
        // directory.
        cacheFile(name).getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(cacheFile(name))) {
            writer.write(text);
        }
    }
}
