/*
 * Builds MainActivity through its full setup, lets the main looper finish the work posted during
 * setup, then prints the title and walks the decor view tree depth-first.
 */
package com.obledor.hiqu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obledor.hiqu.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: launches MainActivity under Robolectric and prints the text of
 * every view that its screen shows, indented by depth. Not a test; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks posted to the main thread during setup, so the printed tree shows the settled
        // screen.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + activity.getTitle() + " ==");
        print(activity.getWindow().getDecorView(), 0);
    }

    private static void print(View view, int depth) {
        // A view that is not visible is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id have a non-positive value and get no name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        // A TextView with text prints its text; any other view prints only if it has an id, so
        // unnamed containers add no line but still indent their children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  ".repeat(depth) + id + " [" + view.getClass().getSimpleName() + "] "
                    + ((TextView) view).getText());
        else if (!id.isEmpty())
            System.out.println("  ".repeat(depth) + id + " [" + view.getClass().getSimpleName() + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), depth + 1);
    }
}
