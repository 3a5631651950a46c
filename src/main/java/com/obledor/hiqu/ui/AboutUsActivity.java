/*
 * Static about screen that shows its layout under a fixed title; the base class supplies the
 * closing up button.
 */
package com.obledor.hiqu.ui;

import android.os.Bundle;

import com.obledor.hiqu.BaseActivity;
import com.obledor.hiqu.R;

public class AboutUsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        this.setTitle("关于我们");
    }
}
