/*
 * Builds the profile tab. After binding its views, it reloads this week's run records through
 * DataManager and shows a distance total and a day count computed from that list, plus a time
 * total from a separate query. It then fills in the avatar, name and ID from static fields of
 * MainActivity. The remaining listeners open the agreement, about, feedback and record screens or
 * show a version toast. Binding must happen before any text is set, because every displayed view
 * is a ButterKnife field.
 */
package com.obledor.hiqu.ui.mine;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obledor.hiqu.R;
import com.obledor.hiqu.common.data.DataManager;
import com.obledor.hiqu.common.data.RunRecord;
import com.obledor.hiqu.common.utils.Utils;
import com.obledor.hiqu.ui.AboutUsActivity;
import com.obledor.hiqu.ui.FeedbackActivity;
import com.obledor.hiqu.ui.MainActivity;
import com.obledor.hiqu.ui.PrivacyAgreementActivity;
import com.obledor.hiqu.ui.RecordActivity;
import com.obledor.hiqu.ui.UserAgreementActivity;

import java.util.List;

public class MineFragment extends Fragment {

    @BindView(R.id.runRecord) ImageButton runRecord;
    @BindView(R.id.sumDistance) TextView sumDistance;
    @BindView(R.id.sumTime) TextView sumTime;
    @BindView(R.id.sumDay) TextView sumDay;

    @BindView(R.id.userAgreement) ImageButton userAgreement;
    @BindView(R.id.privacyAgreement) ImageButton privacyAgreement;
    @BindView(R.id.aboutUs) ImageButton aboutUs;
    @BindView(R.id.feedback) ImageButton feedback;
    @BindView(R.id.version) ImageButton version;

    @BindView(R.id.avator) ImageView avatar;
    @BindView(R.id.username) TextView username;
    @BindView(R.id.userID) TextView uid;

    /**
     * A new instance is created on each onCreateView, with the hosting activity as context.
     */
    DataManager dataManager;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        final View root = inflater.inflate(R.layout.fragment_mine, container, false);

        // 设置状态栏颜色
        WindowInsetsControllerCompat wic = ViewCompat.getWindowInsetsController(getActivity().getWindow().getDecorView());
        // False requests light icons, the reverse of HomeFragment, so the status bar changes each
        // time one of these views is created.
        if (wic != null) {
            // 此时是深色主题，需要将状态栏字色设为亮色，来满足状态栏所在区域的对比度
            wic.setAppearanceLightStatusBars(false);
        }

        // Must precede the DataManager block, whose results are written into the bound TextViews.
        ButterKnife.bind(this, root);

        // 读取数据库
        dataManager = new DataManager(getActivity());
        dataManager.clearRecordListCache();// 先从数据库重新读取跑步记录列表
        // The same week list feeds both querySumDistance and querySumDay, so both figures come
        // from one query.
        List<RunRecord> recordList = dataManager.queryWeekRecordList();
        // 计算距离、坚持天数
        long distance = dataManager.querySumDistance(recordList);
        // Divides by 1000 and rounds to two decimals. For 12345: 12.345 times 100 is 1234.5,
        // Math.round gives 1235, and dividing by 100.0 shows "12.35KM". 12000 shows "12.0KM"
        // because the double keeps one trailing zero.
        sumDistance.setText(Math.round(distance / 1000.0 * 100) / 100.0 + "KM");
        // Unlike the other two figures, the time total is queried without the week list, and
        // time2Str turns the long into display text.
        long time = dataManager.querySumTime();
        sumTime.setText(Utils.time2Str(time));
        long day = dataManager.querySumDay(recordList);
        // The count is concatenated with the 天 suffix, so 3 shows as 3天.
        sumDay.setText(day+"天");

        // These listeners call getActivity() at tap time rather than capturing the activity once.
        runRecord.setOnClickListener(v->{
            startActivity(new Intent(getActivity(), RecordActivity.class));
        });

        userAgreement.setOnClickListener(v->{
            startActivity(new Intent(getActivity(), UserAgreementActivity.class));
        });

        privacyAgreement.setOnClickListener(v->{
            startActivity(new Intent(getActivity(), PrivacyAgreementActivity.class));
        });

        aboutUs.setOnClickListener(v->{
            startActivity(new Intent(getActivity(), AboutUsActivity.class));
        });

        feedback.setOnClickListener(v->{
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        });

        version.setOnClickListener(v->{
            Toast.makeText(getActivity(), "当前为最新版本！", Toast.LENGTH_SHORT).show();
        });

        // Runs last, after binding, because it writes to avatar, username and uid.
        setupUserInfo();


        return root;
    }

    /**
     * 获取登录时用户输入的信息，设置到页面上
     */
    void setupUserInfo() {
        // Builds a drawable name from the index, so an avatarIndex of 2 gives "avatar2", and
        // resolves that name at runtime.
        avatar.setImageResource(findResource("avatar"+MainActivity.avatarIndex));
        username.setText(MainActivity.username);
        uid.setText("ID: "+MainActivity.userId);
    }

    /**
     * 根据资源名称获取资源id
     */
    private int findResource(String resourceName){
        // getIdentifier returns 0 when no drawable of that name exists in the app package.
        Application app = getActivity().getApplication();
        String packName = app.getPackageName();
        return app.getResources().getIdentifier(resourceName, "drawable", packName);
    }
}
