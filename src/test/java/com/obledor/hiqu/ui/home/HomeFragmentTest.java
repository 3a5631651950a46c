/*
 * Clicks entries on MainActivity's home screen and follows each recorded intent into the screen it
 * names: the training plans and diet entry into PlanDetailActivity, and four article cards into
 * xiangqing. Each opened screen is checked against the string resource the test expects it to
 * show, so the intent extras, the titles and the resources must agree.
 */
package com.obledor.hiqu.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obledor.hiqu.R;
import com.obledor.hiqu.ui.MainActivity;
import com.obledor.hiqu.ui.PlanDetailActivity;
import com.obledor.hiqu.ui.TrainingPlanActivity;
import com.obledor.hiqu.ui.xiangqing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Robolectric records the intent instead of opening it; null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> clazz, Intent intent) {
        // Fails at once if the intent targets another class than expected.
        assertEquals(clazz.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(clazz, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    // Opens the plan and checks its title and that the list shows the plan's items.
    static void assertPlan(Intent intent, String title, int contentsId) {
        PlanDetailActivity plan = open(PlanDetailActivity.class, intent);
        assertEquals(title, plan.getTitle());
        // Splits the resource the same way PlanDetailActivity splits CONTENTS, so the count must
        // equal the adapter's.
        String[] items = plan.getString(contentsId).split("\n\n");
        // More than one item, so a resource without blank-line separators fails here.
        assertTrue(items.length > 1);
        RecyclerView rv = plan.findViewById(R.id.rv);
        assertEquals(items.length, rv.getAdapter().getItemCount());
        // Child 0 is the first laid-out row; its title must be the first line of the first item.
        TextView firstTitle = rv.getChildAt(0).findViewById(R.id.title);
        assertEquals(items[0].split("\n")[0], firstTitle.getText().toString());
    }

    @Test
    public void trainingPlansOpenTheirPlans() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TrainingPlanActivity plans = open(TrainingPlanActivity.class, click(main, R.id.trainingPlan));
        assertPlan(click(plans, R.id.seven_day), "七天训练计划", R.string.seven_day_tarin);
        assertPlan(click(plans, R.id.month), "月训练计划", R.string.month_tarin);
    }

    @Test
    public void dietStrategyOpensDietPlan() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertPlan(click(main, R.id.dietStrategy), "减肥攻略", R.string.diet_plan);
    }

    @Test
    public void articleCardsOpenTheirArticles() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] cards = {R.id.reco1, R.id.reco2, R.id.reco3, R.id.reco4};
        String[] titles = {"果蔬减肥法", "营养减肥法", "早餐减肥法", "运动减肥法"};
        int[] articles = {R.string.article_fruit_vegetable, R.string.article_nutrition,
                R.string.article_breakfast, R.string.article_exercise};
        // Cards are tapped in turn on the same MainActivity; each getNextStartedActivity call
        // takes one recorded intent, so each click is matched with its own page.
        for (int i = 0; i < cards.length; i++) {
            xiangqing page = open(xiangqing.class, click(main, cards[i]));
            assertEquals(titles[i], page.getTitle());
            assertEquals(page.getString(articles[i]),
                    ((TextView) page.findViewById(R.id.content)).getText().toString());
        }
    }
}
