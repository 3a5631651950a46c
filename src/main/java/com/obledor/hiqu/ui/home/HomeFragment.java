/*
 * Builds the home tab. It inflates the layout, switches the status bar to dark icons and asks
 * DataManager to reload this week's run records. It then wires each tappable view to open another
 * screen. The two image buttons are injected by ButterKnife, while the four recommendation views
 * are looked up by id. The diet button and the four recommendation views put a title into their
 * Intent, and the diet button also sends body text taken from a string resource.
 */
package com.obledor.hiqu.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obledor.hiqu.R;
import com.obledor.hiqu.common.data.DataManager;
import com.obledor.hiqu.ui.PlanDetailActivity;
import com.obledor.hiqu.ui.TrainingPlanActivity;
import com.obledor.hiqu.ui.WebActivity;
import com.obledor.hiqu.ui.xiangqing;

public class HomeFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView and null until then, so listeners can only be
     * attached after that call.
     */
    @BindView(R.id.trainingPlan) ImageButton trainingPlan;
    @BindView(R.id.dietStrategy) ImageButton dietStrategy;
    /**
     * The four recommendation entries, found by id rather than injected; each opens the xiangqing
     * screen with its own title.
     */
    View info1, info2, info3, info4;
    DataManager dataManager;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        final View root = inflater.inflate(R.layout.fragment_home, container, false);

        // 设置状态栏颜色
        WindowInsetsControllerCompat wic = ViewCompat.getWindowInsetsController(getActivity().getWindow().getDecorView());
        // The controller lookup can yield null, so the appearance change is skipped in that case.
        if (wic != null) {
            // 此时是浅色主题，需要将状态栏字色设为深色，来满足状态栏所在区域的对比度
            wic.setAppearanceLightStatusBars(true);
        }

        // 生成本周跑步记录
        dataManager = new DataManager(getActivity());
        // Clearing first makes the following week query read records again instead of reusing an
        // earlier list.
        dataManager.clearRecordListCache();
        dataManager.queryWeekRecordList();

        // Binding must come before the listener setup below, since trainingPlan and dietStrategy
        // stay null until ButterKnife assigns them from root.
        ButterKnife.bind(this, root);
        // Captured once, so every listener builds its Intent from the activity that hosted the
        // view when it was created.
        Activity activity = getActivity();

        trainingPlan.setOnClickListener(v -> {
            startActivity(new Intent(activity, TrainingPlanActivity.class));
        });
        dietStrategy.setOnClickListener(v->{
            Intent intent = new Intent(activity, PlanDetailActivity.class);
            intent.putExtra(PlanDetailActivity.TITLE,"减肥攻略");
            // The body text is resolved from R.string.diet_plan through getResources() when the
            // button is tapped, not during setup.
            intent.putExtra(PlanDetailActivity.CONTENTS, getResources().getString(R.string.diet_plan));
            startActivity(intent);
        });



        // findViewById returns null for an id missing from fragment_home, which would make the
        // matching setOnClickListener call below throw.
        info1 = root.findViewById(R.id.reco1);
        info2 = root.findViewById(R.id.reco2);
        info3 = root.findViewById(R.id.reco3);
        info4 = root.findViewById(R.id.reco4);

        // Only the title differs among the four listeners; these Intents carry no other extra.
        info1.setOnClickListener(v->{
            Intent intent = new Intent(activity, xiangqing.class);
            intent.putExtra(xiangqing.TITLE,"果蔬减肥法");
            startActivity(intent);
        });

        info2.setOnClickListener(v->{
            Intent intent = new Intent(activity, xiangqing.class);
            intent.putExtra(xiangqing.TITLE,"营养减肥法");
            startActivity(intent);
        });

        info3.setOnClickListener(v->{
            Intent intent = new Intent(activity, xiangqing.class);
            intent.putExtra(xiangqing.TITLE,"早餐减肥法");
            startActivity(intent);
        });

        info4.setOnClickListener(v->{
            Intent intent = new Intent(activity, xiangqing.class);
            intent.putExtra(xiangqing.TITLE,"运动减肥法");
            startActivity(intent);
        });

        return root;
    }

    /**
     * Opens WebActivity with the given address under the key "url", calling getActivity() at call
     * time, so the fragment must be attached.
     */
    void gotoWeb(String url) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
