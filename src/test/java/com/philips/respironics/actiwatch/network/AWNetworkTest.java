/*
 * Runs the app's network classes against a StudyServer started fresh for each test on a local
 * port. setUp stores that server's URL as the base URL and resets RetrofitClient, and tearDown
 * resets it again before stopping the server. The app's callbacks come back through the main
 * looper, which Robolectric leaves paused. So every wait idles that looper while it polls a latch,
 * a database count, a file or a call counter, and gives up after 20 seconds. Some tests point the
 * app at serveToEveryCall's one-reply HttpServer instead, to force a fixed status and body.
 */
package com.philips.respironics.actiwatch.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.philips.respironics.actiwatch.ActiwatchApplication;
import com.philips.respironics.actiwatch.AppHarness;
import com.j256.ormlite.dao.Dao;
import com.philips.respironics.actiwatch.awshinelib.AWPreferenceManager;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.DatabaseHelperProvider;
import com.philips.respironics.actiwatch.database.tables.DBDailyCumulativeTotalEnergyExpenditure;
import com.philips.respironics.actiwatch.database.tables.DBSleepData;
import com.philips.respironics.actiwatch.database.tables.DBSubject;
import com.philips.respironics.actiwatch.database.tables.DBWestData;
import com.philips.respironics.actiwatch.network.models.AWDataResponse;
import com.philips.respironics.actiwatch.network.models.AWRequestConfigurationBody;
import com.philips.respironics.actiwatch.network.models.AWRequestPasConfirmationBody;
import com.philips.respironics.actiwatch.network.models.AWResponseConfiguration;
import com.philips.respironics.actiwatch.network.models.AWResponsePassConfirmation;
import com.philips.respironics.actiwatch.utilities.AppPreferenceManager;
import com.philips.respironics.actiwatch.utilities.EventBusProvider;
import com.philips.respironics.actiwatch.utilities.SyncResult;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import studyserver.StudyServer;

/**
 * The app's network classes against the study-server stand-in, with the stored base URL pointing
 * at it.
 */
@RunWith(AWNetworkTest.Runner.class)
public class AWNetworkTest {

    /**
     * Leaves the JNI wrapper to the test class loader, which loads libfxcjni once for the whole
     * run (plain JUnit tests load it there too; a library binds to one class loader only).
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            InstrumentationConfiguration.Builder builder =
                    new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
            for (String name : new String[]{"ByteArrayContainer", "FXC", "FXCException", "FXCFatalException",
                    "FXCNonFatalException", "NativeFXC"}) {
                // doNotAcquireClass makes the sandbox loader leave this class to its parent
                // instead of loading and instrumenting a copy of its own, so all six names above
                // are passed on.
                builder.doNotAcquireClass("com.philips.ips.vso.jniwrapper." + name);
            }
            return builder.build();
        }
    }

    /**
     * The tests expect the server to know this subject with DOB and SERIAL: these credentials get
     * a 200, and the day after DOB gets ERROR_CREDENTIALS.
     */
    private static final String SUBJECT = "SUBJ-0001";
    private static final String DOB = "1980-04-15";
    private static final String SERIAL = "SN-4711";

    private StudyServer mServer;
    private ActiwatchApplication mApp;

    @Before
    public void setUp() throws Exception {
        mServer = StudyServer.start();
        mApp = (ActiwatchApplication) RuntimeEnvironment.getApplication();
        new AWPreferenceManager(mApp).setBaseUrl(mServer.getBaseUrl());
        // Reset right after the URL changes, as serveToEveryCall also does, so that calls made
        // from here on are built for this URL.
        RetrofitClient.resetRetrofitClient();
    }

    @After
    public void tearDown() {
        // Reset before the server stops, so that the next test does not start with a client made
        // for this test's server.
        RetrofitClient.resetRetrofitClient();
        mServer.stop();
    }

    private static AWRequestConfigurationBody credentials(String dob) {
        return credentials(SUBJECT, dob);
    }

    /**
     * The serial number is always SERIAL; only the subject and date of birth vary between the
     * tests.
     */
    private static AWRequestConfigurationBody credentials(String subjectId, String dob) {
        AWRequestConfigurationBody body = new AWRequestConfigurationBody();
        body.setSubjectId(subjectId);
        body.setDateOfBirth(dob);
        body.setSerialNumber(SERIAL);
        return body;
    }

    /** Waits for the latch while running the main looper, where the app's tasks post back. */
    private static void await(CountDownLatch latch) throws InterruptedException {
        // The deadline is checked after every 10 ms poll and idle. A latch that is never counted
        // down therefore fails the test with "timed out" about 20 s in, instead of hanging it.
        long deadline = System.currentTimeMillis() + 20000;
        while (!latch.await(10, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < deadline);
        }
    }

    /** Obtains a token through AWTokenManager and returns the code its listener got. */
    private int obtainToken(String dob) throws InterruptedException {
        return obtainToken(credentials(dob));
    }

    /**
     * Both callbacks record the code and release the latch, so the caller gets 200 on success and
     * the server's error code on failure. It returns only after one of the two has run.
     */
    private int obtainToken(AWRequestConfigurationBody credentials) throws InterruptedException {
        final AtomicInteger code = new AtomicInteger();
        final CountDownLatch done = new CountDownLatch(1);
        AWTokenManager.getInstance(mApp).getAccessTokenFromProfile(mApp, credentials, new INetworkListener() {
            @Override
            public void onSuccess(int responseCode, String status, Headers headers, AWDataResponse response) {
                code.set(responseCode);
                done.countDown();
            }

            @Override
            public void onFailure(int responseCode, String message) {
                code.set(responseCode);
                done.countDown();
            }
        });
        await(done);
        return code.get();
    }

    @Test
    public void tokenIsObtainedAndSubjectValidated() throws Exception {
        // A 200 here must also leave a token on the app's session, which the next line checks.
        assertEquals(200, obtainToken(DOB));
        assertNotNull(mApp.getSession().getToken());

        final AtomicInteger code = new AtomicInteger();
        final AtomicReference<AWDataResponse> reply = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        AWNetworkManager.getInstance().subjectValidation(mApp.getServiceRequest(), credentials(DOB), new INetworkListener() {
            @Override
            public void onSuccess(int responseCode, String status, Headers headers, AWDataResponse response) {
                code.set(responseCode);
                reply.set(response);
                done.countDown();
            }

            @Override
            public void onFailure(int responseCode, String message) {
                // The failure path leaves code at 0, so a failed validation shows up as the
                // assertEquals(200) below failing.
                done.countDown();
            }
        });
        await(done);

        assertEquals(200, code.get());
        AWResponseConfiguration configuration = (AWResponseConfiguration) reply.get();
        assertEquals(SUBJECT, configuration.getSubjectProfile().getSubjectId());
        // Day 15 is DOB's day, read back from the parsed date of birth. getDayOfMonth returns an
        // Integer, hence the Integer.valueOf, which compares the two as objects.
        assertEquals(Integer.valueOf(15), configuration.getSubjectProfile().getDateOfBirth().getDayOfMonth());
        assertEquals("1.2.3", configuration.getDeviceConfiguration().getFirmwareVersionFetched());
    }

    @Test
    public void wrongDateOfBirthIsReportedWithTheServersErrorCode() throws Exception {
        // With one day past DOB, the code the listener gets is the server's own ERROR_CREDENTIALS,
        // passed through unchanged, and no token is stored.
        assertEquals(StudyServer.ERROR_CREDENTIALS, obtainToken("1980-04-16"));
        assertNull(mApp.getSession().getToken());
    }

    @Test
    public void newConfigurationIsFetchedOnceAcknowledged() throws Exception {
        assertEquals(200, obtainToken(DOB));
        ServiceRequest service = mApp.getServiceRequest();

        // Goes to ServiceRequest directly and synchronously with execute(); the only thing carried
        // over from obtainToken is the token on the session.
        Response<AWResponseConfiguration> first = service.getNewConfigRequest(credentials(DOB)).execute();
        assertEquals(200, first.code());
        assertEquals("Standard wrist", first.body().getDeviceConfiguration().getConfigName());
        assertEquals(2, first.body().getQuestions().size());

        // Acknowledging is what makes the same fetch come back empty below.
        assertEquals(200, service.acknowledgeConfigurationToPass(credentials(DOB)).execute().code());

        // No new configuration: an empty 200, which the app reads as a null body.
        Response<AWResponseConfiguration> again = service.getNewConfigRequest(credentials(DOB)).execute();
        assertEquals(200, again.code());
        assertNull(again.body());
    }

    @Test
    public void syncOfASubjectWithoutConfigurationReportsItNotAvailable() throws Exception {
        // The second subject of the seed has no configuration.
        assertEquals(200, obtainToken(credentials("SUBJ-0002", "1992-11-02")));
        // Only CONFIG_NOT_AVAILABLE ends the wait; any other result leaves pushAndAwait polling
        // until it times out.
        pushAndAwait(SyncResult.Result.CONFIG_NOT_AVAILABLE);
    }

    /** Starts an upload through AWServerSyncManager and waits until it posts the given result. */
    private void pushAndAwait(final SyncResult.Result expected) throws InterruptedException {
        final CountDownLatch reached = new CountDownLatch(1);
        // Otto finds the @Subscribe method on this anonymous object by reflection. Results other
        // than the expected one are ignored, so an intermediate result does not end the wait.
        Object subscriber = new Object() {
            @Subscribe
            public void onSyncResult(SyncResult result) {
                if (result.getResult() == expected) {
                    reached.countDown();
                }
            }
        };
        // Registered before the push starts, so a result posted during the push cannot be missed.
        // It is unregistered in finally, so it does not stay on the shared bus for later tests.
        EventBusProvider.getBus().register(subscriber);
        try {
            AWServerSyncManager syncManager = AWServerSyncManager.getInstance();
            syncManager.initialize(mApp);
            syncManager.pushPerDayDataToServer();
            await(reached);
        } finally {
            EventBusProvider.getBus().unregister(subscriber);
        }
    }

    /** Stores the subject and yesterday's energy total, which makes yesterday a day to upload. */
    private Date storeADayToUpload() throws Exception {
        // setPersistentSerialNumber is not public, so it is reached by reflection. It sets the
        // same SERIAL that the credentials carry.
        Method setSerial = AWPreferenceManager.class.getDeclaredMethod("setPersistentSerialNumber", String.class);
        setSerial.setAccessible(true);
        setSerial.invoke(new AWPreferenceManager(mApp), SERIAL);
        DatabaseHelper db = DatabaseHelperProvider.getDatabaseHelper(mApp);
        DBSubject subject = new DBSubject();
        subject.setSubjectId(SUBJECT);
        db.getDao(DBSubject.class).create(subject);
        // 24 hours before now, and also the timestamp of the energy row below.
        Date day = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        DBDailyCumulativeTotalEnergyExpenditure energy = new DBDailyCumulativeTotalEnergyExpenditure();
        energy.setTimestamp(day);
        energy.setTotalEnergyExpenditureKcal(1800.0);
        db.getDao(DBDailyCumulativeTotalEnergyExpenditure.class).create(energy);
        return day;
    }

    /** Points the app at a server that gives every call the same reply, and counts the calls. */
    private HttpServer serveToEveryCall(int status, String body, AtomicInteger calls) throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back below to build the
        // URL. A backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The context "/" matches every path, so every request gets the same status and body. The
        // counter goes up before the reply is sent, so it also counts calls whose reply the app
        // cannot use.
        server.createContext("/", exchange -> {
            calls.incrementAndGet();
            byte[] reply = body.getBytes("US-ASCII");
            // The length is known in advance, so the reply goes out with a fixed Content-Length
            // rather than chunked.
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // From here on the app's calls go to this server while mServer keeps running. The caller
        // must stop the returned server.
        new AWPreferenceManager(mApp).setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        RetrofitClient.resetRetrofitClient();
        return server;
    }

    @Test
    public void storedDayIsUploadedAndItsSleepResultsSaved() throws Exception {
        assertEquals(200, obtainToken(DOB));
        Date day = storeADayToUpload();
        DatabaseHelper db = DatabaseHelperProvider.getDatabaseHelper(mApp);

        // The night before ends in a WeST blob of 6 epochs of 30 s, one session: Wake, Light,
        // Wake, Deep, Light, REM.
        long start = day.getTime() / 1000 - 8 * 3600;
        DBWestData west = new DBWestData();
        west.setTimestamp(new Date(start * 1000));
        west.setWestData(AppHarness.westBlob(start));
        db.getDao(DBWestData.class).create(west);

        AWServerSyncManager syncManager = AWServerSyncManager.getInstance();
        syncManager.initialize(mApp);
        syncManager.pushPerDayDataToServer();

        Dao<DBSleepData, ?> sleepDao = db.getDao(DBSleepData.class);
        long deadline = System.currentTimeMillis() + 20000;
        // There is no latch here. The test polls until the first sleep row is saved, idling the
        // main looper between checks; if none is saved within 20 s, the size check below fails
        // with 0.
        while (sleepDao.countOf() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<DBSleepData> sleep = sleepDao.queryForAll();
        assertEquals(1, sleep.size());
        // Four of the six epochs are sleep (Light, Deep, Light, REM): 4 × 30 s = 120 s.
        assertEquals(4 * 30, sleep.get(0).getmSleepTotal(), 0);
        // 4 / 6 = 0.6666..., and a delta of 0 requires exactly 0.667, so the saved efficiency is
        // rounded to three places.
        assertEquals(0.667, sleep.get(0).getmSleepEfficiency(), 0);
    }

    @Test
    public void anUploadGoesOnPastATurnedDownDayAndTakesAConfigurationWithoutDeviceSettings() throws Exception {
        assertEquals(200, obtainToken(DOB));
        storeADayToUpload();
        AWServerSyncManager syncManager = AWServerSyncManager.getInstance();
        syncManager.initialize(mApp);

        // The day is turned down; the chain still goes on to ask for the configuration.
        AtomicInteger calls = new AtomicInteger();
        HttpServer server = serveToEveryCall(400, "{}", calls);
        syncManager.pushPerDayDataToServer();
        long deadline = System.currentTimeMillis() + 20000;
        // The day's upload counts as the first call and the configuration request after it as the
        // second. The loop stops as soon as the second one arrives.
        while (calls.get() < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        server.stop(0);
        // A turned-down day must not leave the manager marked as still syncing.
        assertFalse(syncManager.isServerSyncInProgress());

        // A configuration reply without device settings is taken and acknowledged.
        server = serveToEveryCall(200, "{}", calls);
        try {
            pushAndAwait(SyncResult.Result.SERVER_SYNC_SUCCESSFUL);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() throws Exception {
        // A lifetime of 0 makes the first token expire at once. The lifetime is raised again
        // before the call, so the refreshed token stays valid for the retry.
        mServer.setTokenLifetimeSeconds(0);
        assertEquals(200, obtainToken(DOB));
        String expired = mApp.getSession().getToken();
        mServer.setTokenLifetimeSeconds(3600);

        // A synchronous call made with the expired token. It still comes back 200 with a body, and
        // the session holds a new token, so the refresh and the retry both happen within this one
        // execute().
        Response<AWResponseConfiguration> reply = mApp.getServiceRequest().getNewConfigRequest(credentials(DOB)).execute();

        assertEquals(200, reply.code());
        assertNotNull(reply.body());
        assertNotEquals(expired, mApp.getSession().getToken());
    }

    @Test
    public void firmwareImageIsDownloadedIntoTheFirmwareFolder() throws Exception {
        assertEquals(200, obtainToken(DOB));
        AppPreferenceManager preferences = new AppPreferenceManager(mApp);
        preferences.setFirmwareLanguage("en");
        preferences.setFirmwareVersion("1.2.3");
        preferences.setIsFirmwareUpdateRequired(true);
        // Version "1.2.3" gives the file name 1_2_3.swu under firmware/ in the app's files
        // directory.
        File image = new File(mApp.getFilesDir(), "firmware/1_2_3.swu");

        AWServerSyncManager syncManager = AWServerSyncManager.getInstance();
        syncManager.initialize(mApp);
        syncManager.checkIfFirmwareUpgradeRequired();

        long deadline = System.currentTimeMillis() + 20000;
        // The loop waits for a non-empty file, not only an existing one: an empty file would make
        // new String(bytes, 0, 6, ...) below throw.
        while (!(image.exists() && image.length() > 0) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        byte[] bytes = Files.readAllBytes(image.toPath());
        // Only the first six bytes are compared; the served image begins with the version and a
        // newline.
        assertEquals("1.2.3\n", new String(bytes, 0, 6, "US-ASCII"));
    }

    @Test
    public void pagesLoadFromTheResourceUrlOfACustomServer() throws Exception {
        // Only mServer is running, so a 200 here shows that the resource URL was derived from the
        // base URL stored in setUp.
        String url = ServerConstants.getResourceDownloaderUrl(mApp) + "/PHBEULA.html";

        // A plain OkHttpClient, so the page is fetched without the app's own client.
        okhttp3.Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();

        assertEquals(200, page.code());
        assertTrue(page.body().string().contains("<html"));
    }

    @Test
    public void callMarkedWithRetryIsTriedAtMostItsMaxTimes() throws Exception {
        // A server whose every reply is unreadable for the call: each attempt fails.
        final AtomicInteger attempts = new AtomicInteger();
        // 207 is a 2xx status, so the body gets parsed as a list of confirmations, and "not a
        // list" fails that parse on every attempt.
        HttpServer broken = serveToEveryCall(207, "not a list", attempts);

        final CountDownLatch failed = new CountDownLatch(1);
        mApp.getServiceRequest().confirmPasForTdrPush(new AWRequestPasConfirmationBody())
                .enqueue(new Callback<List<AWResponsePassConfirmation>>() {
                    // A parsed reply would end here without releasing the latch, and await would
                    // then time out.
                    @Override
                    public void onResponse(Call<List<AWResponsePassConfirmation>> call, Response<List<AWResponsePassConfirmation>> response) {
                    }

                    @Override
                    public void onFailure(Call<List<AWResponsePassConfirmation>> call, Throwable t) {
                        failed.countDown();
                    }
                });
        await(failed);
        broken.stop(0);

        // One enqueue led to two requests: the call was tried again once and then reported the
        // failure.
        assertEquals(2, attempts.get());
    }
}
