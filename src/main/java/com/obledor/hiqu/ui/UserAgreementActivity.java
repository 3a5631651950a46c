/*
 * Shows the user agreement layout under the title 用户协议, on top of BaseActivity.
 */
package com.obledor.hiqu.ui;

import android.os.Bundle;

import com.obledor.hiqu.BaseActivity;
import com.obledor.hiqu.R;

public class UserAgreementActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        this.setTitle("用户协议");
    }
}
