/*
 * Shows one month of run records as a vertical list. newInstance stores the month in the fragment
 * arguments and onCreate reads it back. onCreateView then queries DataManager for that month,
 * closes the Realm, and hands the list of record lists to DayRecordAdapter.
 */
package com.obledor.hiqu.ui.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obledor.hiqu.R;
import com.obledor.hiqu.common.adapter.DayRecordAdapter;
import com.obledor.hiqu.common.data.DataManager;
import com.obledor.hiqu.common.data.RunRecord;

import java.util.List;

public class MonthRecordFragment extends Fragment {

    /**
     * Key shared by newInstance and onCreate; both must use it for the month to arrive.
     */
    private static final String ARG_YEAR_MONTH = "YearMonth";
    /**
     * Stays 0 when the fragment is created without arguments.
     */
    int yearMonth = 0;
    RecyclerView rv;
    DayRecordAdapter adapter;
    DataManager dataManager = null;

    /**
     * Passing the value through arguments lets the system restore it when it recreates the
     * fragment, which a plain field set after construction would lose.
     */
    public static MonthRecordFragment newInstance(int yearMonth) {
        MonthRecordFragment fragment = new MonthRecordFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_YEAR_MONTH, yearMonth);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            yearMonth = getArguments().getInt(ARG_YEAR_MONTH);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        final View root = inflater.inflate(R.layout.fragment_record, container, false);

        // 查询数据
        dataManager = new DataManager(getActivity());
        List<List<RunRecord>> dayRecordList = dataManager.queryMonthRecordList(yearMonth);
        // Closed right after the query and before the adapter is built, so this DataManager is not
        // used again for this view.
        dataManager.closeRealm();

        // 设置RecyclerView
        rv = root.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // 8 is in pixels, since item offsets are raw pixel values.
        rv.addItemDecoration(new SpaceItemDecoration(8));

        // 设置适配器
        adapter = new DayRecordAdapter(R.layout.day_record_item, dayRecordList, getActivity());
        rv.setAdapter(adapter);

        return root;
    }
}
