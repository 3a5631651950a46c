/*
 * Feedback screen that only inflates its layout and sets a fixed title; its up button comes from
 * the base class.
 */
package com.obledor.hiqu.ui;

import android.os.Bundle;

import com.obledor.hiqu.BaseActivity;
import com.obledor.hiqu.R;

public class FeedbackActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        this.setTitle("意见反馈");
    }
}
