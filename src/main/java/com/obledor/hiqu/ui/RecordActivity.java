/*
 * Shows the exercise-record screen: an adapter built on this activity's fragment manager feeds
 * pages to a ViewPager, and the TabLayout builds one tab per page from that pager. The adapter is
 * therefore set before setupWithViewPager is called.
 */
package com.obledor.hiqu.ui;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obledor.hiqu.BaseActivity;
import com.obledor.hiqu.R;
import com.obledor.hiqu.common.adapter.MonthRecordAdapter;

public class RecordActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        this.setTitle("运动记录");

        MonthRecordAdapter monthRecordAdapter = new MonthRecordAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(monthRecordAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }
}
