/*
 * Pages the run history by month, with one MonthRecordFragment per distinct year-month that has
 * records. The constructor loads both lists from a short-lived DataManager and closes it, so the
 * month set is fixed for the life of the adapter. The page count, fragments and titles all index
 * the same two parallel lists.
 */
package com.obledor.hiqu.common.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obledor.hiqu.common.data.DataManager;
import com.obledor.hiqu.ui.record.MonthRecordFragment;

import java.util.List;

public class MonthRecordAdapter extends FragmentPagerAdapter {
    private final Context mContext;
    DataManager dataManager;
    List<Integer> yearMonths;
    List<Integer> months;

    public MonthRecordAdapter(Context context, FragmentManager fm) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        dataManager = new DataManager(context);
        yearMonths = dataManager.queryYearMonths();
        months = dataManager.queryMonths(yearMonths);
        // Closing is possible because the year-month lists come from the detached record cache,
        // not from live Realm results.
        dataManager.closeRealm();

        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        int yearMonth = yearMonths.get(position);
        return MonthRecordFragment.newInstance(yearMonth);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The first month of each year is stored as year*100+month, and later months of that year
        // as the month alone. For example, 202403 gives "2024年3月" and 4 gives "4月".
        int month = months.get(position);
        int y = month / 100;
        int m = month % 100;
        return (y > 0 ? (y + "年") : "") + m + "月";
    }

    @Override
    public int getCount() {
        return yearMonths.size();
    }
}
