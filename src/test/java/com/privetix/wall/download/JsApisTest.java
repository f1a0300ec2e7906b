/*
 * Runs each JS-facing API under Robolectric, calling invoke with a recording Bridge as both its
 * context and its handler, and checks the JSON reply along with what the bridge captured. A reply
 * carries a result code under c and, on success, data under d. The tests expect 0 for success, 2
 * for a missing or unparsable parameter, 3 for a null first argument, an unknown package or a
 * Failed bridge status, and 4 for UnSupport. Each test gets a new activity and bridge from setUp.
 * Most tests go through call, so their expected JSON can be written with single quotes.
 */
package com.privetix.wall.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/** The library runs without the app: a plain Application hosts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsApisTest {

    /** Records what reaches the bridge. */
    static class Bridge implements BridgeContext, JsHandler {
        final Activity activity;
        /**
         * Every add method and getStatus return this value; tests set it to UnSupport or Failed to
         * see how a status maps to a reply code.
         */
        BridgeStatus status = BridgeStatus.Success;
        BaseRecord record;
        BatchRequest batch;
        ShortcutParams shortcut;
        /**
         * The clear-history handler counts this down, so a test can wait for a call that may
         * arrive on another thread.
         */
        final CountDownLatch cleared = new CountDownLatch(1);

        Bridge(Activity a) { activity = a; }
        public Context getContext() { return activity; }
        public Activity getActivity() { return activity; }
        public String getHostId() { return "h"; }
        public String getHostKey() { return "hk"; }
        public BridgeStatus addRecord(BaseRecord r) { record = r; return status; }
        public BridgeStatus addRecords(BatchRequest b) { batch = b; return status; }
        public BridgeStatus addShortcut(ShortcutParams p) { shortcut = p; return status; }
        public BridgeStatus getStatus() { return status; }
        public void js_SDK_Handler_ClearCurrentBrowserHistory() { cleared.countDown(); }
        /**
         * Runs the task at once on the calling thread and reports it ran, so UI-thread work is
         * done before invoke returns.
         */
        public boolean js_SDK_Handler_RunOnUIThread(Runnable r) { r.run(); return true; }
    }

    private Activity activity;
    private Bridge bridge;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bridge = new Bridge(activity);
    }

    /** Invokes with single quotes standing for double ones, both ways. */
    private String call(JsApiBase api, String params) {
        // Quotes are swapped on the way in and on the way back, so any value that itself holds a
        // quote would come back changed.
        return api.invoke(bridge, bridge, params.replace('\'', '"')).replace('"', '\'');
    }

    private JSONObject data(JsApiBase api) throws Exception {
        // Passes null parameters and returns the reply's d object; getJSONObject throws when the
        // reply has no d, which fails the test.
        return new JSONObject(api.invoke(bridge, bridge, null)).getJSONObject("d");
    }

    @Test
    public void appInfoOfInstalledAndMissingPackage() throws Exception {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.example.demo";
        p.versionName = "1.2";
        p.versionCode = 12;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        p.applicationInfo.nonLocalizedLabel = "Demo";
        // Registers the package with Robolectric's package manager so a lookup by name finds it.
        shadowOf(activity.getPackageManager()).installPackage(p);
        // Without b, d carries the label from nonLocalizedLabel under a, versionName under b,
        // versionCode under c and an empty d.
        assertEquals("{'c':0,'d':{'a':'Demo','b':'1.2','c':12,'d':''}}", call(new AppInfoApi(), "{'a':'com.example.demo'}"));
        assertEquals("{'c':3}", call(new AppInfoApi(), "{'a':'com.example.none'}"));
        // its icon is the default one, not a bitmap
        String icon = new JSONObject(new AppInfoApi().invoke(bridge, bridge, "{\"a\":\"com.example.demo\",\"b\":1}")).getJSONObject("d").getString("d");
        // With b set to 1, d carries the icon as a non-empty string.
        assertTrue(icon.length() > 0);
    }

    @Test
    public void cacheSaveQueryDeleteBatchAndExpiry() throws Exception {
        // cacheSave takes and returns raw JSON, so its expected reply keeps double quotes.
        assertEquals("{\"c\":0}", new BridgeExample(activity, new WebView(activity)).cacheSave("{\"a\":\"k\",\"b\":\"v\"}"));
        assertEquals("{'c':0,'d':{'a':'v','b':0}}", call(new CacheQueryApi(), "{'a':'k'}"));
        assertEquals("{'c':0}", call(new CacheDeleteApi(), "{'a':'k'}"));
        // A miss after delete is not an error: code 0, an empty value and b set to 1.
        assertEquals("{'c':0,'d':{'a':'','b':1}}", call(new CacheQueryApi(), "{'a':'k'}"));
        assertEquals("{'c':0}", call(new CacheBatchSaveApi(), "{'a':[{'a':'k1','b':'v1'},{'a':'k2','b':'v2','c':60}]}"));
        // The item without c is saved with expire 0; the one with c of 60 gets a positive expire.
        assertEquals(0, CacheManager.getInstance(activity).get("k1").getExpire());
        assertTrue(CacheManager.getInstance(activity).get("k2").getExpire() > 0);
        assertEquals("{'c':0,'d':{'a':'v2','b':0}}", call(new CacheQueryApi(), "{'a':'k2'}"));
        // An entry put with expire 1 must read as missing 20 ms later, the same as a deleted key.
        CacheManager.getInstance(activity).put("old", "x", 1);
        Thread.sleep(20);
        assertEquals("{'c':0,'d':{'a':'','b':1}}", call(new CacheQueryApi(), "{'a':'old'}"));
    }

    @Test
    public void missingParameterGives2AndNullContext3() {
        // Leaving out b, the value, gives 2; so does text that is not JSON.
        assertEquals("{'c':2}", call(new CacheSaveApi(), "{'a':'k'}"));
        assertEquals("{'c':2}", call(new CacheQueryApi(), "not json"));
        // A null first argument gives 3 even with valid parameters; this call bypasses call, so
        // the reply keeps double quotes.
        assertEquals("{\"c\":3}", new CacheSaveApi().invoke(null, bridge, "{\"a\":\"k\",\"b\":\"v\"}"));
    }

    @Test
    public void deviceStatus() throws Exception {
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // Sets total memory to 1 GiB (1073741824 bytes) so that d.c can be compared exactly.
        mem.totalMem = 1L << 30;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
        JSONObject d = data(new DeviceStatusApi());
        assertEquals(1L << 30, d.getLong("c"));
        // For b, d and e, only the sign, the type and the value are checked.
        assertTrue(d.getLong("b") > 0);
        assertFalse(d.getBoolean("e"));
        assertTrue(d.get("d") instanceof Boolean);
    }

    @Test
    public void historyClearCallsHandlerInBackground() throws Exception {
        assertEquals("{'c':0}", call(new HistoryClearApi(), ""));
        // The reply arrives before the clear is checked; waiting up to five seconds on the latch
        // lets the handler run on another thread.
        assertTrue(bridge.cleared.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void recordApisReachBridge() {
        assertEquals("{'c':0}", call(new RecordAddApi(),
                "{'a':'k','b':{'a':'p','c':'T','d':'D'},'c':2,'d':{'a':7},'e':'web','f':'u'}"));
        // A single add reaches the bridge as a one-item batch, so the test reads item 0 of
        // bridge.batch and not bridge.record.
        RecordItem r = bridge.batch.getItems().get(0);
        // Host id h comes from getHostId; key a, title b.c, description b.d, type c, reserve d.a,
        // from e and url f come from the parameters.
        assertEquals(Arrays.asList("h", "k", "T", "D", 2, 7, "web", "u"), Arrays.asList(r.getHostId(), r.getKey(),
                r.getTitle(), r.getDescription(), r.getType(), r.getReserve(), r.getFrom(), r.getUrl()));
        // b.a, here p, is stored in HistoryStore under the key.
        assertEquals("p", HistoryStore.getInstance().get("k"));

        assertEquals("{'c':0}", call(new RecordBatchAddApi(), "{'a':[{'a':'k1'},{'a':'k2','c':5}],'b':'n'}"));
        // b becomes the batch name, and each array item becomes one RecordItem in order.
        assertEquals("n", bridge.batch.getName());
        assertEquals(2, bridge.batch.getItems().size());
        assertEquals(5, bridge.batch.getItems().get(1).getType());

        bridge.status = BridgeStatus.UnSupport;
        // Under UnSupport the simple add still hands its record to the bridge but replies 4.
        assertEquals("{'c':4}", call(new RecordSimpleAddApi(), "{'a':'k3','b':{'c':'T3'},'c':'u3'}"));
        assertEquals("k3 T3 u3", bridge.record.getKey() + " " + bridge.record.getTitle() + " " + bridge.record.getUrl());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void shortcutCreateDefaultsPositionFromScreen() {
        assertEquals("{'c':0}", call(new ShortcutCreateApi(), "{'a':'k','b':{'c':'T'},'d':{'a':48},'e':'u'}"));
        DisplayMetrics m = activity.getResources().getDisplayMetrics();
        ShortcutParams p = bridge.shortcut;
        // With only d.a given, x is screen width minus d.a minus 20 dp and y is screen height
        // minus 40 dp; at xhdpi (density 2), a 640 px width gives 640 - 48 - 40 = 552.
        assertEquals((int) (m.widthPixels - 48 - 20 * m.density), p.getX());
        assertEquals((int) (m.heightPixels - 40 * m.density), p.getY());
        assertEquals("k T u", p.getKey() + " " + p.getTitle() + " " + p.getUrl());
    }

    @Test
    public void shortcutInstallBroadcastsToLauncher() {
        assertEquals("{'c':0}", call(new ShortcutInstallApi(), "{'a':'id1','b':'2','c':'Demo'}"));
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The last broadcast is taken, so earlier broadcasts do not affect the check.
        Intent add = sent.get(sent.size() - 1);
        // The name comes from c, and the inner intent carries id a under ShortcutManager.EXTRA_ID
        // and targets this package.
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", add.getAction());
        assertEquals("Demo", add.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent open = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("id1", open.getStringExtra(ShortcutManager.EXTRA_ID));
        assertEquals(activity.getPackageName(), open.getPackage());
    }

    @Test
    public void statusMapsBridgeStatus() {
        assertEquals("{'c':0}", call(new StatusApi(), ""));
        // Each call is made after the status is set, so every reply reflects the status at the
        // moment of invoke.
        bridge.status = BridgeStatus.UnSupport;
        assertEquals("{'c':4}", call(new StatusApi(), ""));
        bridge.status = BridgeStatus.Failed;
        assertEquals("{'c':3}", call(new StatusApi(), ""));
    }

    @Test
    public void storageInfoOfDataPartition() throws Exception {
        // Registers 100 total, 50 free and 40 available blocks for the data directory; d.b must be
        // the available bytes and d.c the total bytes, each times BLOCK_SIZE.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 40);
        JSONObject d = data(new StorageInfoApi());
        // a is the app's cache directory, not the data directory that was measured.
        assertEquals(activity.getCacheDir().getAbsolutePath(), d.getString("a"));
        assertEquals(40L * ShadowStatFs.BLOCK_SIZE, d.getLong("b"));
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, d.getLong("c"));
    }
}
