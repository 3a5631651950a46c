/*
 * Shows one finished run: the PathRecord passed in the intent under RECORD supplies both the stats
 * text and the point list, which is drawn on an AMap map as a green line with start and end
 * markers. onCreate binds views and forwards the saved state to the MapView, then loads the
 * record, gets the map and draws. Drawing must come after both loading and getting the map, since
 * it uses record, allSPathPoints and aMap.
 */
package com.obledor.hiqu.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.obledor.hiqu.R;
import com.obledor.hiqu.common.data.PathRecord;
import com.obledor.hiqu.common.utils.PathSmoothTool;
import com.obledor.hiqu.common.utils.Utils;

import java.util.List;

/**
 * 地图按钮Activty
 */
public class MapActivity extends AppCompatActivity {
    /**
     * Intent extra key; whatever starts this activity must put a PathRecord under it.
     */
    public static String RECORD = "RECORD";
    /**
     * Flattened from sPathPoints by the record; used for the line and both markers.
     */
    List<LatLng> allSPathPoints;
    List<List<LatLng>> sPathPoints;
    ImageButton btnReturn;

    MapView mapView;

    TextView time;
    TextView distance;
    TextView calorie;
    TextView step;
    TextView speedPerKm;
    TextView speedPerHour;
    Marker startMarker;
    Marker endMarker;
    PolylineOptions polylineOptions;
    PathSmoothTool pathSmoothTool;
    PathRecord record;
    AMap aMap = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        this.setTitle("跑步");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        mapView = findViewById(R.id.mapView);
        btnReturn = findViewById(R.id.buttonReturn);
        time = findViewById(R.id.time);
        distance = findViewById(R.id.sumDistance);
        calorie = findViewById(R.id.calorie);
        // step is bound to the sumTime view but is filled with the step count.
        step = findViewById(R.id.sumTime);
        speedPerKm = findViewById(R.id.speedPerKm);
        speedPerHour = findViewById(R.id.speedPerHour);

        btnReturn.setOnClickListener(l -> finish());
        mapView.onCreate(savedInstanceState); // 此方法必须调用
        loadPathRecord();
        initPolyline();
        setUpAMap();
        showPathRecord();
    }
    /**
     * The MapView needs the activity's lifecycle calls; these forwards keep it in step through
     * resume, pause, state saving and destroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
    //点击返回
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //读取轨迹记录
    private void loadPathRecord() {
        // A missing extra leaves record null, and the next line then throws, so this screen cannot
        // open without one.
        record = getIntent().getParcelableExtra(RECORD);
        sPathPoints = record.getSPathPoints();
        allSPathPoints = record.getAllPoints(sPathPoints);
    }

    private void initPolyline() {
        pathSmoothTool = new PathSmoothTool();//创建轨迹优化实例
        pathSmoothTool.setIntensity(4);//设置优化精度
    }

    /**
     * 初始化AMap对象
     */
    private void setUpAMap() {
        // The guard keeps the first map object if this is called again.
        if (aMap == null) {
            aMap = mapView.getMap();//获取amap
        }
    }

    //显示轨迹记录的数据和平滑后的轨迹
    private void showPathRecord() {
        time.setText(Utils.time2Str(record.getDuration2()));
        // Divided by 1000 and shown to two places: 5234 becomes "5.23".
        distance.setText(String.format("%.2f", record.getDistance() / 1000.0));
        calorie.setText(String.format("%.2f", record.getCalorie()));
        step.setText(String.valueOf(record.getStep()));
        speedPerKm.setText(Utils.time2MinuteStr(record.getSpeedPerKm()));
        speedPerHour.setText(String.format("%.2f", record.getSpeedPerHour()));
        // The list must hold at least one point, because get(0) below throws on an empty list; a
        // single point puts both markers on the same spot.
        polylineOptions = new PolylineOptions().addAll(allSPathPoints).width(10).color(Color.GREEN);
        aMap.addPolyline(polylineOptions);
        startMarker = aMap.addMarker(new MarkerOptions().position(allSPathPoints.get(0)).title("起点"));
        endMarker = aMap.addMarker(new MarkerOptions().position(allSPathPoints.get(allSPathPoints.size() - 1)).title("终点"));
        // Centers on the start point at zoom level 17.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(allSPathPoints.get(0), 17));
    }
}
