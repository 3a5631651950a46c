/*
 * Drives MainActivity under Robolectric: the consent layer on first launch and after a damaged
 * "agree" file, the identity saved on agreeing, the consent text's links into WebActivity, and the
 * bottom navigation tabs. userId, avatarIndex and username are static fields of MainActivity, so
 * values set by one launch are still there for the next launch in the same test.
 */
package com.obledor.hiqu.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obledor.hiqu.R;
import com.obledor.hiqu.common.ui.CustomUrlSpan;
import com.obledor.hiqu.ui.home.HomeFragment;
import com.obledor.hiqu.ui.mine.MineFragment;
import com.obledor.hiqu.ui.running.RunningFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs work posted during setup so views and fragments show the finished launch.
     */
    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Writes the app's private "agree" file as UTF-8, replacing any earlier contents, as if an
     * earlier launch had saved it.
     */
    static void writeAgree(String contents) throws Exception {
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("agree", Context.MODE_PRIVATE)) {
            out.write(contents.getBytes("UTF-8"));
        }
    }

    @Test
    public void firstLaunchShowsConsentAndAgreeSavesIdentity() throws Exception {
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.promptLayer.getVisibility());

        activity.agree.performClick();

        assertEquals(View.GONE, activity.promptLayer.getVisibility());
        String line = new BufferedReader(new InputStreamReader(activity.openFileInput("agree"), "UTF-8")).readLine();
        // One line: id, avatar index and name joined by commas, in that order.
        assertEquals(MainActivity.userId + "," + MainActivity.avatarIndex + "," + MainActivity.username, line);
        // The avatar index must lie in 1..AvatarCnt and the name come from Usernames.
        assertTrue(MainActivity.avatarIndex >= 1 && MainActivity.avatarIndex <= MainActivity.AvatarCnt);
        assertTrue(MainActivity.Usernames.contains(MainActivity.username));
        // Agreeing also requests activity recognition and nothing else.
        assertArrayEquals(new String[]{Manifest.permission.ACTIVITY_RECOGNITION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The saved identity is read back on the next launch.
        assertEquals(View.GONE, launch().promptLayer.getVisibility());
    }

    @Test
    public void laterLaunchReadsAgreeFileAndDamagedFileShowsConsent() throws Exception {
        // Three fields with a numeric id are read back into the static fields and skip the consent
        // layer.
        writeAgree("123456,7,北巷以北");
        MainActivity activity = launch();
        assertEquals(View.GONE, activity.promptLayer.getVisibility());
        assertEquals(123456, MainActivity.userId);
        assertEquals(7, MainActivity.avatarIndex);
        assertEquals("北巷以北", MainActivity.username);

        // Only two fields, or an id that is not a number, count as damaged and bring the consent
        // layer back.
        writeAgree("123456,7");
        assertEquals(View.VISIBLE, launch().promptLayer.getVisibility());
        writeAgree("abc,7,北巷以北");
        assertEquals(View.VISIBLE, launch().promptLayer.getVisibility());
    }

    @Test
    public void consentLinksOpenWebActivity() {
        MainActivity activity = launch();
        Spanned text = (Spanned) activity.promptTips.getText();
        CustomUrlSpan[] spans = text.getSpans(0, text.length(), CustomUrlSpan.class);
        // The consent text holds two link spans; the second is clicked.
        assertEquals(2, spans.length);

        // onClick is called directly instead of through a touch on the text.
        spans[1].onClick(activity.promptTips);

        // Robolectric records the started intent without opening the screen, so the test builds
        // WebActivity from it itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url.startsWith("http://"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The WebView's last loaded URL must be the extra passed in.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void bottomNavigationSwitchesTabs() {
        MainActivity activity = launch();
        BottomNavigationView navView = activity.findViewById(R.id.nav_view);
        // Home is the tab shown at launch.
        assertEquals(HomeFragment.class, currentFragment(activity).getClass());

        navView.setSelectedItemId(R.id.navigation_running);
        // Lets the tab switch finish before the visible fragment is read.
        ShadowLooper.idleMainLooper();
        assertEquals(RunningFragment.class, currentFragment(activity).getClass());

        navView.setSelectedItemId(R.id.navigation_mine);
        ShadowLooper.idleMainLooper();
        assertEquals(MineFragment.class, currentFragment(activity).getClass());
    }

    /**
     * The host fragment's child manager holds the visible tab as its primary navigation fragment.
     */
    static Fragment currentFragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
