package com.obledor.hiqu.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obledor.hiqu.BaseActivity;
import com.obledor.hiqu.R;
import com.obledor.hiqu.common.adapter.PlanItemAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Shows a plan passed as text under CONTENTS; items are separated by a blank line, and each item
 * is a title line followed by its text.
 */
public class PlanDetailActivity extends BaseActivity {
    public static final String TITLE = "TITLE";
    public static final String CONTENTS = "CONTENTS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_detail);
        Intent intent = getIntent();
        this.setTitle(intent.getStringExtra(TITLE));

        List<String> items = Arrays.asList(intent.getStringExtra(CONTENTS).split("\n\n"));
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new PlanItemAdapter(R.layout.plan_item, items));
    }
}
