/*
 * Shows each plan string as a title, taken from its first line, and a content body made of the
 * rest.
 */
package com.obledor.hiqu.common.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obledor.hiqu.R;

import java.util.List;

public class PlanItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PlanItemAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        String title = item.split("\n")[0];
        // Removing the title's length keeps every later line, including further newlines. A string
        // with no newline gives empty content.
        String content = item.substring(title.length());

        helper.setText(R.id.title, title);
        helper.setText(R.id.content, content.trim());
    }
}
