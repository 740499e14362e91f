package com.dralator.supernannypal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dralator.supernannypal.activity.GetBasicInfoActivity;
import com.dralator.supernannypal.activity.HomeActivity;
import com.dralator.supernannypal.activity.IntroActivity;
import com.dralator.supernannypal.activity.SplashActivity;
import com.dralator.supernannypal.db.AppDao;
import com.dralator.supernannypal.db.AppRoomDatabase;
import com.dralator.supernannypal.util.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.TimeZone;

public class FirstStartTest extends AppTest {

    @Test
    public void firstStartRecordsAppsOnceAndOpensIntro() throws Exception {
        // a styled label, as some apps have
        SpannableString label = new SpannableString("Math Kids");
        // The span makes the label a SpannableString. The stored name must still be the plain
        // text.
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        installApp("org.example.mathkids", label);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        AppDao appDao = AppRoomDatabase.getDatabase(app).appDao();
        // A newly recorded app starts with a score of -1.
        assertEquals(-1, appDao.getByPackageName("org.example.mathkids").score);
        assertEquals("Math Kids", appDao.getByPackageName("org.example.mathkids").name);
        // The app itself is never recorded among the apps.
        assertNull(appDao.getByPackageName(app.getPackageName()));
        // the trial ends 15 days from now, UTC
        String end = AppPreferences.getSubscriptionEndDateUtcSticked(app);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Dividing milliseconds by 60000, then 60, then 24 gives whole days, with truncation. An
        // end 15 days ahead read a few milliseconds later gives 14, which is why both values pass.
        long days = (format.parse(end).getTime() - System.currentTimeMillis()) / 60000 / 60 / 24;
        assertTrue(end, days == 14 || days == 15);
        String installationId = AppPreferences.getInstallationId(app);
        assertNotNull(installationId);

        // The splash moves on after a delay on the main looper. Advancing the looper clock by 1 s
        // runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(IntroActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // a second start keeps the first values and adds no row twice
        AppPreferences.setSubscriptionEndDateUtcSticked(app, "202001010000");
        // The 2020 date set just before must survive this second start, which shows an existing
        // end date is not overwritten.
        Robolectric.setupActivity(SplashActivity.class);
        assertEquals("202001010000", AppPreferences.getSubscriptionEndDateUtcSticked(app));
        assertEquals(installationId, AppPreferences.getInstallationId(app));
        // Only the one installed app is present, with no duplicate row from the second start.
        assertEquals(1, appDao.getAll().size());
    }

    @Test
    public void introDotsFollowThePageAndStartOpensSetup() {
        IntroActivity intro = Robolectric.setupActivity(IntroActivity.class);
        assertTrue(AppPreferences.getIntroShown(app));
        LinearLayout dots = intro.findViewById(R.id.indicators);
        // There are five dots. The dot for the current page is black and the others are light
        // gray.
        assertEquals(5, dots.getChildCount());
        int black = intro.getResources().getColor(R.color.black);
        assertEquals(black, ((TextView) dots.getChildAt(0)).getCurrentTextColor());

        ((ViewPager) intro.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Lets the page-change callback recolour the dots before they are read.
        idle();
        assertEquals(black, ((TextView) dots.getChildAt(2)).getCurrentTextColor());
        assertEquals(intro.getResources().getColor(R.color.light_gray), ((TextView) dots.getChildAt(0)).getCurrentTextColor());

        intro.findViewById(R.id.buttonStart).performClick();
        assertEquals(GetBasicInfoActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void laterStartsOpenTheSetupThenTheHomeScreen() {
        AppPreferences.setIntroShown(app, true);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(GetBasicInfoActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Once the base info is finished, the splash goes to the home screen and enables the
        // HomeActivity component.
        AppPreferences.setBaseInfoFinished(app, true);
        splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, HomeActivity.class)));
    }
}
