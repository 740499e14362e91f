package com.dralator.supernannypal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Process;
import android.widget.EditText;
import android.widget.TextView;

import com.dralator.supernannypal.Azure.Payloads.*;
import com.dralator.supernannypal.Azure.AzureHelper;
import com.dralator.supernannypal.Azure.SNPMessagingService;
import com.dralator.supernannypal.activity.GetBasicInfoActivity;
import com.dralator.supernannypal.activity.HomeActivity;
import com.dralator.supernannypal.db.*;
import com.dralator.supernannypal.fragment.*;
import com.dralator.supernannypal.util.*;
import com.dralator.supernannypal.widget.Desktop;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.*;

/** Joining a parent by code in the setup; the parent's commands arriving as pushes. */
public class ParentLinkTest extends AppTest {
    private static final String PARENT = "parentId";
    /**
     * Messages to the parent are tagged regid_ followed by the hex form of the parent's id.
     */
    private static final String PARENT_TAG = "regid_" + Utilities.stringToHex(PARENT);
    private ActivityController<GetBasicInfoActivity> setup;
    private AppRoomDatabase db;

    @Before
    public void hubAndBattery() throws Exception {
        startHub();
        db = AppRoomDatabase.getDatabase(app);
        // Level 45 of scale 50 is 90 percent, which appears as Battery 90 in the replies.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
    }

    /** The parent app's installation in hub 1, as it would register it. */
    private void registerParent(String code) throws Exception {
        boolean[] done = {false};
        // The child derives its profile id from these tags: the regname name and the ccn name give
        // "Mom_Sam", the ccn year gives birthyear_2015, and the subscription tag gives the end
        // date.
        new AzureHelper(1, app).CreateOrUpdateInstallation(Arrays.asList("mk_" + code + "_" + Utilities.getCurrentUTCString(),
                PARENT_TAG, "regname_" + Utilities.stringToHex("Mom"), "ccn_" + code + "_" + Utilities.stringToHex("Sam") + "_2015",
                "subscription_202701010000"), "parent-token", "parent-install", (result, error) -> done[0] = error == null);
        // The callback arrives on another thread, so the test polls until it has run.
        waitFor(() -> done[0]);
        // Reset after the parent's registration so the child starts the join unregistered.
        AppPreferences.setIsRegisteredInAzure(app, false);
    }

    private Fragment step() {
        return setup.get().getFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private void click(int id) {
        step().getView().findViewById(id).performClick();
        idle();
    }

    /** Setup steps 1 to 3 as in SetupTest, up to the join step. */
    private void toJoin() {
        // Becomes the child's registration id in the hub.
        AppPreferences.setInstallationId(app, "child-install");
        setup = Robolectric.buildActivity(GetBasicInfoActivity.class).setup();
        idle();
        // The two OKs pass the first two setup steps.
        click(R.id.ok);
        click(R.id.ok);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // After usage access is allowed, pause and resume make the step look at the permission
        // again.
        setup.pause().resume();
        idle();
    }

    private void enterCode(String code) {
        ((EditText) step().getView().findViewById(R.id.code)).setText(code);
        click(R.id.ok);
    }

    @Test
    public void joinStep() throws Exception {
        registerParent("4821");
        toJoin();
        enterCode("4821");
        // The code is looked up in the hub away from the main thread, so the step changes only
        // later.
        waitFor(() -> step() instanceof BaseInfo_AppPassword_Fragment);

        assertEquals("Mom_Sam", AppPreferences.getAzureProfileId(app));
        assertEquals("202701010000", AppPreferences.getSubscriptionEndDateUtcSticked(app));
        URLConnection c = new URL("http://127.0.0.1:" + hub.getAddress().getPort() + "/snp-children/tags/regid_"
                + Utilities.stringToHex("Mom_Sam") + "/registrations").openConnection();
        c.setRequestProperty("Authorization", "SharedAccessSignature test");
        String feed = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The child registers in snp-children under its own profile tag plus the birth year taken
        // from the ccn tag.
        assertTrue(feed, feed.contains("<Tags>regid_" + Utilities.stringToHex("Mom_Sam") + ",birthyear_2015</Tags>"));
        // The registration id is the installation id, and the token is the FCM token.
        assertTrue(feed, feed.contains("<RegistrationId>child-install</RegistrationId><GcmRegistrationId>" + AppPreferences.getFcmToken(app) + "<"));
        // The join message has Action 2 and carries the code, the battery level and a credit of 0.
        assertEquals(Arrays.asList("{\"JoinCode\":\"4821\",\"Battery\":90,\"Credit\":0,\"Action\":2}"), sentToParent(0));
        List<MyParent> parents = db.myParentDao().getAll();
        assertEquals(1, parents.size());
        // The parent is stored with its id and the decoded regname, "Mom".
        assertEquals(PARENT + " Mom", parents.get(0).azureRegId + " " + parents.get(0).azureRegName);
    }

    @Test
    public void joinStepRefusesUnknownAndEmptyCodes() throws Exception {
        registerParent("4821");
        toJoin();
        enterCode("");
        // An empty code is refused with a toast before any lookup.
        assertEquals("Please enter the code", ShadowToast.getTextOfLatestToast());
        enterCode("1234");
        waitFor(() -> "Invalid code".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(step() instanceof BaseInfo_AddParent_Fragment);
        assertTrue(db.myParentDao().getAll().isEmpty());
        assertFalse(AppPreferences.getIsRegisteredInAzure(app));
        // An unknown code leaves the step in place, stores no parent, and sends nothing to either
        // hub.
        assertEquals(0, hubMessages("snp-children").size() + hubMessages("snp-parents").size());
    }

    /** The payloads sent to the parent from the from-th on, each checked to be from the child. */
    private List<String> sentToParent(int from) throws Exception {
        JsonArray sent = hubMessages("snp-parents");
        List<String> payloads = new ArrayList<>();
        for (int i = from; i < sent.size(); i++) {
            assertEquals(PARENT_TAG, sent.get(i).getAsJsonObject().get("tag").getAsString());
            // The payload is a JSON string nested inside the message body, so it is parsed a
            // second time.
            JsonObject payload = JsonParser.parseString(sent.get(i).getAsJsonObject().getAsJsonObject("body").get("payload").getAsString()).getAsJsonObject();
            assertEquals("Mom_Sam", payload.remove("SenderProfileID").getAsString());
            // UtcNotifID is dropped because the test does not fix its value.
            payload.remove("UtcNotifID");
            payloads.add(payload.toString());
        }
        return payloads;
    }

    /** Delivers the command as the push service would and returns the replies it sent the parent. */
    private List<String> command(Payload_Base payload, int replies) throws Exception {
        // The sender is the parent, and the profile id set here is the one replies must carry.
        payload.SenderProfileID = PARENT;
        AppPreferences.setAzureProfileId(app, "Mom_Sam");
        // Only the replies after this count are returned. With 0 replies the wait returns at once.
        int before = hubMessages("snp-parents").size();
        SNPMessagingService service = Robolectric.buildService(SNPMessagingService.class).create().get();
        // Delivered the way the push service delivers it: a data map whose "payload" key holds the
        // JSON.
        service.onMessageReceived(new RemoteMessage(Map.of("payload", new Gson().toJson(payload))));
        waitFor(() -> hubMessages("snp-parents").size() >= before + replies);
        idle();
        List<String> sent = sentToParent(before);
        assertEquals(replies, sent.size());
        return sent;
    }

    private String reply(Payload_Base payload) throws Exception {
        return command(payload, 1).get(0);
    }

    private HomeActivity home(Intent intent) {
        // Overlays are not allowed here, and the categories are flagged as loaded.
        ShadowSettings.setCanDrawOverlays(false);
        AppPreferences.setAppCategoriesLoaded(app, true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();
        return home;
    }

    private int score(String name) {
        // The package is the name without spaces, with case kept: "Math Kids" becomes
        // org.example.MathKids.
        return db.appDao().getByPackageName("org.example." + name.replace(" ", "")).score;
    }

    private int addApp(String name, String category, int score) {
        db.appDao().insert(new SNPApp(name, "org.example." + name.replace(" ", ""), score, false, "", category, "", true));
        return db.appDao().getByPackageName("org.example." + name.replace(" ", "")).id;
    }

    @Test
    public void coinCommandsChangeCoinsAndScores() throws Exception {
        int math = addApp("Math Kids", "Education", -1);
        addApp("Racer", "Racing", -1);
        HomeActivity home = home(new Intent(app, HomeActivity.class));
        AppPreferences.setCredit(app, 20);

        // 20 + 50 = 70 coins. The reply echoes the command id, and the home screen shows Locked
        // afterwards.
        assertEquals("{\"CommandId\":1,\"Action\":10}", reply(new Payload_AddCredit(50, 1)));
        assertEquals(70, AppPreferences.getCredit(app));
        assertEquals("Locked", ((TextView) home.findViewById(R.id.lockButton)).getText().toString());
        // Sets every app's score to 3 and the coins to 0.
        assertEquals("{\"CommandId\":2,\"Action\":11}", reply(new Payload_SetAllCredit(3, 2)));
        assertEquals(0, AppPreferences.getCredit(app));
        assertEquals(Arrays.asList(3, 3), Arrays.asList(score("Math Kids"), score("Racer")));
        reply(new Payload_AddCredit(-30, 3));
        // Removing 30 coins from 0 leaves 0, so coins do not go below zero.
        assertEquals(0, AppPreferences.getCredit(app));

        // The app is found by its row id, and the home grid shows the new score.
        assertEquals("{\"CommandId\":4,\"Action\":12}", reply(new Payload_UpdateAppCredit(5, math, 4)));
        assertEquals(Arrays.asList(5, 3), Arrays.asList(score("Math Kids"), score("Racer")));
        SNPApp shown = (SNPApp) ((Desktop) home.findViewById(R.id.desktop)).getAdapter().getItem(0);
        assertEquals("Math Kids 5", shown.name + " " + shown.score);
    }

    @Test
    public void controlCommandsFreezeResetPasswordScheduleAndRemoveTheParent() throws Exception {
        addApp("Math Kids", "Education", 0);
        addApp("Racer", "Racing", 4);
        ChildSchedule schedule = new ChildSchedule();
        schedule.wdFrom1 = Utilities.getTimeSpanFromHourAndMinute(9, 0);
        schedule.wdTo1 = Utilities.getTimeSpanFromHourAndMinute(22, 0);
        db.childScheduleDao().insert(schedule);
        db.myParentDao().insert(new MyParent(PARENT, "Mom"));
        db.myParentDao().insert(new MyParent("otherId", "Dad"));
        home(new Intent(app, HomeActivity.class)); // ManageTime reloads the home grid

        assertEquals("{\"CommandId\":1,\"Action\":16}", reply(new Payload_FreezeAllApps(true, 1)));
        assertTrue(AppPreferences.getAllAppsFreezed(app));
        assertEquals("{\"CommandId\":2,\"Action\":18}", reply(new Payload_ResetPassword("9876", 2)));
        assertEquals("9876", AppPreferences.getAppPassword(app));

        Payload_ManageTime manage = new Payload_ManageTime(3, "8_30", "20_0", true, 10, 3, 2);
        manage.Action = 21;
        assertEquals("{\"CommandId\":3,\"Action\":22}", reply(manage));
        schedule = db.childScheduleDao().getAll().get(0);
        assertEquals(Utilities.getTimeSpanFromHourAndMinute(8, 30), schedule.wdFrom1);
        assertEquals(Utilities.getTimeSpanFromHourAndMinute(20, 0), schedule.wdTo1);
        // A 10-minute break is stored as 600 s. The Education app takes the reward of 2 and the
        // Racing app takes -1.
        assertEquals(Arrays.asList(600, Constants.BREAK_EVERY_N_SECONDS, 3, 2, 2, -1), Arrays.asList(schedule.breakSeconds, schedule.breakEveryNSeconds,
                AppPreferences.getPlayHourUpTo(app), AppPreferences.getRewardEducationalApps(app), score("Math Kids"), score("Racer")));

        Payload_FetchScreenTime fetch = new Payload_FetchScreenTime(4);
        fetch.Action = 23;
        // Times come back in the same hour_minute form, with no zero padding: "20_0".
        assertEquals("{\"CommandId\":4,\"WdFrom\":\"8_30\",\"WdTo\":\"20_0\",\"ShouldBreakNMinute\":true,\"BreakNMinute\":10,"
                + "\"PlayUpTo\":3,\"RewardNonEducationHour\":2,\"Action\":24}", reply(fetch));

        // There is no reply, and the removal finishes later. Only the sender's parent row goes and
        // Dad's stays.
        command(new Payload_RemoveChild(), 0);
        waitFor(() -> db.myParentDao().getAll().size() == 1);
        assertEquals("otherId", db.myParentDao().getAll().get(0).azureRegId);
    }

    @Test
    public void reportCommandsReplyWithAppsAnalyticsAndStatistics() throws Exception {
        for (int i = 0; i < 45; i++) {
            addApp(String.format("App %02d", i), "", -1);
        }
        List<String> names = new ArrayList<>();
        Set<Integer> sizes = new HashSet<>();
        // 45 names are sent as one reply of 40 and one of 5. They are sorted before comparing
        // because the replies may arrive in either order.
        for (String list : command(new Payload_GetAppsList(1), 2)) {
            JsonObject reply = JsonParser.parseString(list).getAsJsonObject();
            assertEquals(6, reply.get("Action").getAsInt());
            sizes.add(reply.getAsJsonArray("AppNames").size());
            reply.getAsJsonArray("AppNames").forEach(name -> names.add(name.getAsString()));
        }
        names.sort(null);
        assertEquals(Set.of(5, 40), sizes);
        assertEquals(db.appDao().getAllAppsName(), names);

        db.appHistoryDao().insert(new AppHistory(1, "2026-01-02", 30, 600));
        db.appHistoryDao().insert(new AppHistory(2, "2026-01-07", -12, 300));
        db.appHistoryDao().insert(new AppHistory(2, "2026-01-08", 99, 300));
        db.appHistoryDao().insert(new AppHistory(3, "2025-12-31", -7, 300));
        AppPreferences.setCredit(app, 15);
        // For the week 2026-01-01 to 2026-01-07, both ends included, the sums are 30 and -12.
        // 2026-01-08 and 2025-12-31 are left out, and the sums are sent as strings.
        assertEquals("{\"CommandId\":2,\"Analytics\":[[\"week\",\"30\",\"-12\"]],\"Credit\":15,\"Action\":9}",
                reply(new Payload_GetAnalytics(Arrays.asList(Arrays.asList("week", "2026-01-01", "2026-01-07")), 2)));

        AppPreferences.setLastActiveUtcDateTime(app, "2026-01-07 18:30:00");
        // Keys are lower case here, and the last active time is sent as stored.
        assertEquals("{\"battery\":90,\"credit\":15,\"utcDateTime\":\"2026-01-07 18:30:00\",\"Action\":20}",
                reply(new Payload_GetGlobalStatistics()));
    }

    @Test
    public void messageIsNotifiedWhileHomeIsAwayAndShownWhenHomeOpensFromIt() throws Exception {
        // A message that arrives while the home screen is away becomes a notification. Its intent
        // carries the payload to HomeActivity, which shows it in a dialog.
        command(new Payload_SimpleMessage("Dinner at seven", "From Mom"), 0);
        List<Notification> notifications = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("From Mom", shadowOf(notifications.get(0)).getContentTitle().toString());
        Intent open = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("payload"), open.getStringExtra("payload").contains("\"Action\":26,\"SenderProfileID\":\"parentId\""));

        home(open);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("From Mom", shadowOf(dialog).getTitle().toString());
        assertEquals("Dinner at seven", shadowOf(dialog).getMessage().toString());
    }
}
