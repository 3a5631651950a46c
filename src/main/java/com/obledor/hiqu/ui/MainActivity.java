/*
 * Runs the app's main screen: bottom navigation wired to the nav host, plus a consent overlay
 * shown until a local "agree" file can be read back. On first agreement setAgree picks a random
 * user id, avatar number and nickname, writes them to that file, and then asks for permissions. On
 * later launches checkAgree reads the file back into the same static fields, so other screens can
 * read the identity from MainActivity once onCreate has run. Declining ends the process.
 */
package com.obledor.hiqu.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obledor.hiqu.R;
import com.obledor.hiqu.common.ui.CustomUrlSpan;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class MainActivity extends AppCompatActivity {
    /**
     * Shared identity set by checkAgree or setAgree; it stays empty and zero until one of them
     * succeeds.
     */
    public static String username = "";
    public static int userId;
    /**
     * Number of avatar choices; setAgree draws avatarIndex from 1 up to this value.
     */
    public static final int AvatarCnt=21;
    public static int avatarIndex;
    /**
     * Pool of 27 nicknames joined by "、"; setAgree splits on that mark and picks one, so a name
     * must contain neither "、" nor a comma, since a comma would split the saved line into too many
     * fields.
     */
    public static final String Usernames = "一抹淡影" + "、" + "王不留行" + "、" + "白马山庄" + "、" + "难得兴趣" + "、" + "半世浮生" + "、"
            + "讽刺将军" + "、" + "心皇巩心" + "、" + "和好算了" + "、" + "春风乍起" + "、" + "一尺江山" + "、"
            + "关于昨天" + "、" + "最冷一天" + "、" + "十里青山" + "、" + "九里清欢" + "、" + "傲世九天" + "、"
            + "缠绕着我" + "、" + "原本模样" + "、" + "身世相妨" + "、" + "北巷以北" + "、" + "忆我清水" + "、"
            + "三巡酒过" + "、" + "待绾之人" + "、" + "附送成长" + "、" + "反手入怀" + "、" + "保留回忆" + "、"
            + "五好青年" + "、" + "青街小巷";

    /**
     * Tags the permission request so onRequestPermissionsResult logs only results for requests
     * made here.
     */
    private static final int OPEN_SET_REQUEST_CODE =100;

    public View promptLayer;
    public TextView promptTips;
    public Button agree;
    public Button disagree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_running, R.id.navigation_mine)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(navView, navController);

        promptLayer = findViewById(R.id.promptLayer);
        promptTips = findViewById(R.id.promptTips);
        agree = findViewById(R.id.agree);
        disagree = findViewById(R.id.disagree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the identity first so the next launch's checkAgree skips the overlay,
                // then hides it, and asks for permissions last.
                setAgree();
                promptLayer.setVisibility(View.GONE);
                requestPermissions();
            }
        });
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining ends the whole process rather than just this activity.
                System.exit(0);
            }
        });
        interceptHyperLink(promptTips);

        // checkAgree also loads the saved identity into the static fields, so this call does more
        // than choose visibility.
        promptLayer.setVisibility(checkAgree()?View.GONE:View.VISIBLE);
    }
    /**
     * Returns true only when the first line of "agree" parses as "id,avatar,name". A missing file,
     * an empty file (readLine gives null), a non-number or fewer than three fields each throw and
     * give false. Example: "523418,7,北巷以北" sets userId 523418, avatarIndex 7 and username 北巷以北.
     */
    public boolean checkAgree(){
        String data;
        try {
            InputStream in = openFileInput("agree");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            data = reader.readLine();
            in.close();
            System.out.println("Data: "+data);

            userId = Integer.parseInt(data.split(",")[0]);
            avatarIndex = Integer.parseInt(data.split(",")[1]);
            username = data.split(",")[2];
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    /**
     * Fills the static identity and writes it as one line, "id,avatar,name", to the private agree
     * file. A write failure is only printed, so the fields stay set for this run but the overlay
     * returns on the next launch. The id expression yields 0 to 999999: random 0.5 gives 500000 −
     * 100000 = 400000, then + 100000 = 500000.
     */
    public void setAgree(){
        /*
        生成userId : 0-999999
        生成avatarIndex：1-21
        生成username
        将这些变量保存到本地agree文件
         */
        userId = (int)(Math.random() * 1000000 - 100000) + 100000;
        // The floor of random × 21 is 0 to 20, and adding one gives 1 to 21; random 0.99 gives
        // floor(20.79) = 20, so 21.
        avatarIndex = (int)Math.floor(Math.random()*AvatarCnt) + 1;
        String[] Usernames_each = Usernames.split("、");
        // The index is floor(random × 27), which always falls inside the 27-name array.
        username = Usernames_each[(int)Math.floor(Math.random()*Usernames_each.length)];

        String contents = userId+","+avatarIndex+","+username;
        try {
            // MODE_PRIVATE replaces any earlier file, so agreeing again overwrites the old
            // identity.
            FileOutputStream fos = openFileOutput("agree", Context.MODE_PRIVATE);
            BufferedWriter bufferedWriter = new BufferedWriter( new OutputStreamWriter(fos));
            bufferedWriter.write(contents);
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void interceptHyperLink(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            // Text without link spans is left as it is.
            if (urlSpans.length == 0) {
                return;
            }
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();//should clear old spans
            for (URLSpan urlSpan : urlSpans) {
                String url = urlSpan.getURL();
                if(url.indexOf("http://")==0) {
                    System.out.println("url: "+url);
                    CustomUrlSpan customUrlSpan = new CustomUrlSpan(this, url);
                    // Offsets come from the original spannable; they line up because the builder
                    // holds the same characters.
                    style.setSpan(customUrlSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(style);
        }
    }

    /**
     * On Android 10 (Q) and later, asks for ACTIVITY_RECOGNITION. Below that, the call passes no
     * permissions, checkPermission returns true for the empty list, and nothing is requested.
     */
    void requestPermissions(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestPermission(Manifest.permission.ACTIVITY_RECOGNITION);
        } else {
            requestPermission();
        }
    }
    /**
     * Requests the whole set in one dialog, and only when at least one is missing; the answer
     * arrives in onRequestPermissionsResult under OPEN_SET_REQUEST_CODE.
     */
    void requestPermission(String... permission){
        //检查权限
        if(!checkPermission(permission)){
            //请求权限
            ActivityCompat.requestPermissions(this, permission, OPEN_SET_REQUEST_CODE);
        }
    }
    //检查权限
    public boolean checkPermission(String... permissions){
        // Stops at the first permission not granted, so later ones are neither checked nor logged.
        for (String perm : permissions) {
            if(ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                System.out.println("[权限]" + perm + " 申请失败");
                return false;
            }
            System.out.println("[权限]" + perm + " 申请成功");
        }

        return true;
    }
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only logs each outcome; grantResults[i] belongs to permissions[i].
        if(requestCode == OPEN_SET_REQUEST_CODE){
            for (int i = 0;i < permissions.length;i++) {
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("[权限]" + permissions[i] + " 申请成功");
                } else {
                    System.out.println("[权限]" + permissions[i] + " 申请失败");
                }
            }
        }
    }
}
