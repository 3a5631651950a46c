/*
 * Binds one card per day, where each item is that day's list of run records. It shows the date of
 * the first record and fills a nested vertical list with one RunRecordAdapter row per record.
 */
package com.obledor.hiqu.common.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obledor.hiqu.R;
import com.obledor.hiqu.common.data.RunRecord;
import com.obledor.hiqu.ui.record.SpaceItemDecoration;

import java.util.List;

public class DayRecordAdapter extends BaseQuickAdapter<List<RunRecord>, BaseViewHolder> {
    Activity activity;

    public DayRecordAdapter(int layoutResId, List<List<RunRecord>> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, List<RunRecord> list) {
        // The list must hold at least one record. The lists built by
        // DataManager.queryMonthRecordList are never empty, because a day's list is created only
        // when a record is added to it.
        helper.setText(R.id.date, list.get(0).getDate());

        RecyclerView recyclerView = helper.getView(R.id.rv);
        // Turning off vertical scrolling lets the nested list lay out at full height inside the
        // outer scrolling list, so it does not scroll on its own.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A recycled view already has its 12 spacing decoration, so only the first bind adds it.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new SpaceItemDecoration(12));

        // Each bind creates a fresh adapter, so a recycled view shows the new day's records
        // instead of the previous ones.
        RunRecordAdapter runRecordAdapter = new RunRecordAdapter(R.layout.run_record_item, list, activity);
        recyclerView.setAdapter(runRecordAdapter);
    }
}
