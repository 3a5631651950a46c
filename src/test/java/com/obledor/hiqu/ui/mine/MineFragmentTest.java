/*
 * Robolectric tests for the Mine tab of MainActivity and the screens it opens. Each test starts
 * from the user file and emptied record cache that setUp leaves, saves runs through
 * DataManagerTest's helpers, opens the tab with openMine, then reads views by id. The checks cover
 * the weekly distance, time and day totals with the user's avatar, name and ID; the run record
 * screen with its month tabs, day cards and the map page a run opens; and the agreement, about,
 * feedback and version entries.
 */
package com.obledor.hiqu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.obledor.hiqu.R;
import com.obledor.hiqu.common.data.DataManager;
import com.obledor.hiqu.common.data.DataManagerTest;
import com.obledor.hiqu.common.data.PathRecord;
import com.obledor.hiqu.common.data.RunRecord;
import com.obledor.hiqu.common.utils.Utils;
import com.obledor.hiqu.ui.AboutUsActivity;
import com.obledor.hiqu.ui.FeedbackActivity;
import com.obledor.hiqu.ui.MainActivity;
import com.obledor.hiqu.ui.MapActivity;
import com.obledor.hiqu.ui.PrivacyAgreementActivity;
import com.obledor.hiqu.ui.RecordActivity;
import com.obledor.hiqu.ui.UserAgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The agree file holds the user line that showsWeekTotalsAndTheUser checks: it expects ID
        // 4321, the avatar3 drawable and this name.
        try (FileOutputStream out = app.openFileOutput("agree", Context.MODE_PRIVATE)) {
            out.write("4321,3,北巷以北".getBytes("UTF-8"));
        }
        // Clears DataManager's record list cache before each test saves its own runs.
        new DataManager(app).clearRecordListCache();
    }

    MainActivity openMine() {
        // setup() takes the activity through create, start and resume, so its views and bottom
        // navigation exist before the tab is chosen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_mine);
        // Selecting the tab only queues the fragment change; idling the main looper runs it, so
        // the Mine views can be found once this returns.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Throws a ClassCastException if the id names a view that is not a TextView, and a
     * NullPointerException if no view has it.
     */
    static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsWeekTotalsAndTheUser() {
        // Totals are for the week starting at this instant; the three runs below are placed
        // relative to it.
        long monday = new DataManager(app).getWeekStart(Calendar.getInstance()).getTimeInMillis();
        PathRecord thisWeek = DataManagerTest.run("快跑", monday + 3600000, 8, 4);
        DataManagerTest.save(app, thisWeek);
        // A second run this week, an hour after the first and on the same day, so the day count
        // stays at one.
        DataManagerTest.save(app, DataManagerTest.run("慢跑", monday + 7200000, 2));
        // Three days before the week start, so this run is in the previous week and must add
        // nothing to any total.
        DataManagerTest.save(app, DataManagerTest.run("慢跑", monday - 3 * 86400000L, 11));

        MainActivity main = openMine();

        // Expected distance in km to two places: the sum is cut to whole meters, divided by 1000
        // and rounded to hundredths, e.g. 1234.7 m plus 100 gives 1334, then 1.334 km, 133.4, 133,
        // shown as "1.33KM".
        long km100 = Math.round((long) (thisWeek.getDistance() + 100.0) / 1000.0 * 100);
        assertEquals(km100 / 100.0 + "KM", text(main.getWindow().getDecorView(), R.id.sumDistance));
        assertEquals(Utils.time2Str(4 * 60000), text(main.getWindow().getDecorView(), R.id.sumTime));
        assertEquals("1天", text(main.getWindow().getDecorView(), R.id.sumDay));
        // The avatar must come from the avatar3 resource, which matches the 3 in the agree file.
        assertEquals(R.drawable.avatar3, shadowOf(((android.widget.ImageView) main.findViewById(R.id.avator))
                .getDrawable()).getCreatedFromResId());
        assertEquals("北巷以北", text(main.getWindow().getDecorView(), R.id.username));
        assertEquals("ID: 4321", text(main.getWindow().getDecorView(), R.id.userID));
    }

    // Tall enough that both day cards are laid out.
    @Test
    @Config(qualifiers = "h1200dp")
    public void runRecordsShowAMonthTabPerMonthAndOpenTheRun() {
        // Three December runs on the 5th and 6th and one January run give two month tabs, with two
        // days and three runs in the first month.
        long december = DataManagerTest.time(2026, 12, 5, 8);
        DataManagerTest.save(app, DataManagerTest.run("快跑", december, 2));
        DataManagerTest.save(app, DataManagerTest.run("健走", december + 3600000, 3));
        DataManagerTest.save(app, DataManagerTest.run("慢跑", december + 86400000, 2));
        DataManagerTest.save(app, DataManagerTest.run("慢跑", DataManagerTest.time(2027, 1, 2, 8), 2));

        MainActivity main = openMine();
        main.findViewById(R.id.runRecord).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), intent.getComponent().getClassName());
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        TabLayout tabs = records.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("2026年12月", tabs.getTabAt(0).getText().toString());
        assertEquals("2027年1月", tabs.getTabAt(1).getText().toString());

        // The first rv under the pager is the December page's list of day cards, not a day's inner
        // list, since only the 5th and 6th are expected in it.
        RecyclerView days = records.findViewById(R.id.view_pager).findViewById(R.id.rv);
        assertEquals(2, days.getAdapter().getItemCount());
        int runs = 0;
        // Only laid-out children are visited, so the three runs are counted only if both day cards
        // fit on the screen.
        for (int i = 0; i < days.getChildCount(); i++) {
            RecyclerView dayRuns = days.getChildAt(i).findViewById(R.id.rv);
            runs += dayRuns.getAdapter().getItemCount();
            assertTrue(text(days.getChildAt(i), R.id.date).matches("2026年12月0[56]日"));
        }
        assertEquals(3, runs);
        // Binding the days again keeps one spacing decoration on each day's list.
        days.getAdapter().notifyDataSetChanged();
        // Lets the rebind and its layout pass finish before the decoration count is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, ((RecyclerView) days.getChildAt(0).findViewById(R.id.rv)).getItemDecorationCount());

        ViewGroup row = (ViewGroup) ((RecyclerView) days.getChildAt(0).findViewById(R.id.rv)).getChildAt(0);
        String type = text(row, R.id.type);
        // The row order within the day is not pinned, so any of the three run types is accepted.
        assertTrue(type.equals("快跑") || type.equals("健走") || type.equals("慢跑"));
        row.findViewById(R.id.view).performClick();
        intent = shadowOf(records).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        PathRecord shown = intent.getParcelableExtra(MapActivity.RECORD);
        // The row shows the record's distance in km with two decimals, so both must come from the
        // same parcelled record.
        assertEquals(text(row, R.id.distance), String.format("%.2f", shown.getDistance() / 1000.0));
        assertEquals(text(row, R.id.timeCost), Utils.time2Str(shown.getDuration2()));
    }

    @Test
    public void infoPagesOpenWithTitleAndTextAndVersionToasts() {
        MainActivity main = openMine();
        // The four arrays are read in parallel by index: button, screen class, title and text
        // resource.
        int[] buttons = {R.id.userAgreement, R.id.privacyAgreement, R.id.aboutUs, R.id.feedback};
        Class<?>[] pages = {UserAgreementActivity.class, PrivacyAgreementActivity.class,
                AboutUsActivity.class, FeedbackActivity.class};
        String[] titles = {"用户协议", "隐私协议", "关于我们", "意见反馈"};
        int[] texts = {R.string.user_agreement_text, R.string.privacy_agreement_text,
                R.string.about_us_text, R.string.feedback_text};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(pages[i].getName(), intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            AppCompatActivity page = Robolectric.buildActivity((Class<AppCompatActivity>) pages[i], intent).setup().get();
            assertEquals(titles[i], page.getTitle());
            ViewGroup content = page.findViewById(android.R.id.content);
            // The page's text is expected as the first child of the first view under the content
            // root.
            assertEquals(page.getString(texts[i]), ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
            // The home menu item is the toolbar's up button; it must finish the page.
            shadowOf(page).clickMenuItem(android.R.id.home);
            assertTrue(page.isFinishing());
        }
        main.findViewById(R.id.version).performClick();
        assertEquals("当前为最新版本！", ShadowToast.getTextOfLatestToast());
    }
}
