/*
 * Binds one run record to a row showing its type, start time, distance, duration, pace and
 * calories. Tapping the row opens MapActivity with the record's path.
 */
package com.obledor.hiqu.common.adapter;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obledor.hiqu.R;
import com.obledor.hiqu.common.data.RunRecord;
import com.obledor.hiqu.common.utils.Utils;
import com.obledor.hiqu.ui.MapActivity;

import java.util.List;

public class RunRecordAdapter extends BaseQuickAdapter<RunRecord, BaseViewHolder> {
    Activity activity;

    public RunRecordAdapter(int layoutResId, List<RunRecord> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, RunRecord record) {
        helper.setText(R.id.type, record.getType());
        helper.setText(R.id.time, Utils.dateTime2MinuteStr(record.getStartTime()));

        // The distance is divided by 1000 and shown with two decimals, so 5234 gives "5.23".
        helper.setText(R.id.distance, String.format("%.2f", record.getDistance() / 1000.0));
        helper.setText(R.id.timeCost, Utils.time2Str(record.getDuration()));
        helper.setText(R.id.speed, Utils.time2MinuteStr(record.getSpeedPerKm()));
        // The fraction is cut off, not rounded, so 99.9 shows as "99".
        helper.setText(R.id.calory, String.valueOf(record.getCalorie().intValue()));
        helper.getView(R.id.view).setOnClickListener(view -> {
            if (record == null)
                return;
            Intent intent = new Intent();
            intent.setClass(activity, MapActivity.class);
            // The record is passed as the result of toPathRecord(), not as the record itself.
            intent.putExtra(MapActivity.RECORD, record.toPathRecord());
            activity.startActivity(intent);
        });
    }
}
