package com.obledor.hiqu.common.ui;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obledor.hiqu.ui.WebActivity;

/**
 * A link that opens its address in the app's own WebActivity instead of a browser.
 */
public class CustomUrlSpan extends ClickableSpan {
    private final Context context;
    private final String url;

    public CustomUrlSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
