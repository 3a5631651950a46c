/*
 * Sets the screen title from the TITLE extra and then uses that same string to pick which article
 * string resource fills the content view. The caller's title must match one of the four case
 * labels exactly for any article to be shown.
 */
package com.obledor.hiqu.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.obledor.hiqu.BaseActivity;
import com.obledor.hiqu.R;

/**
 * Shows one diet article, chosen by the title passed under TITLE.
 */
public class xiangqing extends BaseActivity {
    public static final String TITLE = "TITLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangqing);
        String title = getIntent().getStringExtra(TITLE);
        this.setTitle(title);

        TextView content = findViewById(R.id.content);
        // A title matching no case leaves the view with whatever text the layout gave it.
        switch (title) {
            case "果蔬减肥法":
                content.setText(R.string.article_fruit_vegetable);
                break;
            case "营养减肥法":
                content.setText(R.string.article_nutrition);
                break;
            case "早餐减肥法":
                content.setText(R.string.article_breakfast);
                break;
            case "运动减肥法":
                content.setText(R.string.article_exercise);
                break;
        }
    }
}
