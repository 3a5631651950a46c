/*
 * Offers two training plans as images; tapping one starts PlanDetailActivity with a title and the
 * plan text taken from string resources, passed under that activity's TITLE and CONTENTS keys. The
 * action bar's up arrow closes this screen.
 */
package com.obledor.hiqu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.obledor.hiqu.R;

public class TrainingPlanActivity extends AppCompatActivity {
    ImageView month;
    ImageView sevenDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_plan);
        this.setTitle("训练计划");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        sevenDay = findViewById(R.id.seven_day);
        month = findViewById(R.id.month);

        // Both handlers differ only in the title and the string resource they send; the text is
        // read from resources at tap time.
        sevenDay.setOnClickListener(v -> {
            Intent intent= new Intent(TrainingPlanActivity.this,PlanDetailActivity.class);
            intent.putExtra(PlanDetailActivity.TITLE, "七天训练计划");
            intent.putExtra(PlanDetailActivity.CONTENTS, getResources().getString(R.string.seven_day_tarin));
            startActivity(intent);
        });

        month.setOnClickListener(v -> {
            Intent intent= new Intent(TrainingPlanActivity.this,PlanDetailActivity.class);
            intent.putExtra(PlanDetailActivity.TITLE, "月训练计划");
            intent.putExtra(PlanDetailActivity.CONTENTS, getResources().getString(R.string.month_tarin));
            startActivity(intent);
        });
    }

    /**
     * The up arrow arrives as android.R.id.home, and finishing returns to the screen that opened
     * this one; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
