/*
 * The list is filled once getSportWay replies: the reply is moved to the UI thread, stored in
 * sportWay, and its names are added to the adapter in the same order, so a row's position indexes
 * sportWay directly. A tap saves the pick to shared preferences under Common.SP_SPORT_WAY. It then
 * returns the pick or moves on, depending on whether the screen was started for a result.
 */
package cn.garrotro.brisavan.sport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.garrotro.brisavan.sport.Common;
import cn.garrotro.brisavan.sport.bean.SportWayDetail;
import cn.garrotro.brisavan.sport.bean.SportWayItem;
import cn.garrotro.brisavan.sport.cache.SharedPreferencesManager;
import cn.garrotro.brisavan.sport.net.MiaoSportImpl;
import cn.garrotro.brisavan.sport.net.MiaoSportWayListener;
import cn.garrotro.brisavan.sport.utils.MToast;
import cn.garrotro.brisavan.sport.utils.SportUtils;

import com.miaopuls1.util.R;

/**
 * The entry of the sport screens, listing the sport types from the server. A pick is kept as the chosen
 * sport way (what SportUtils.GetDataToSp reads); started for a result it then closes with RESULT_OK and the pick
 * under "SportWayData", otherwise it opens SportChangeWayAct with the pick, passing "input" on.
 */
public class SportWay extends BaseActivity implements AdapterView.OnItemClickListener {
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mps_sport_way);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.lv_sport_way);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        MiaoSportImpl.getInstance().getSportWay(this, new MiaoSportWayListener() {
            @Override
            public void onDataResponse(final SportWayItem item) {
                // The listener may be called off the main thread, and adapter changes must run on
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // sportWay keeps the full details; the adapter holds only the names.
                        sportWay = item.getItems();
                        for (SportWayDetail detail : sportWay) {
                            adapter.add(detail.getName());
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                // On an error the list stays empty and only the message is shown.
                MToast.showToast(msg);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows were added in sportWay's order, and there are no rows to tap before it is filled.
        SportWayDetail bean = sportWay.get(position);
        SportUtils.SaveDataToSp(SharedPreferencesManager.getInstance().getSharedPreferencesUtil(this, Common.SP_SPORT_WAY), bean);
        Intent intent = new Intent().putExtra("SportWayData", bean);
        // getCallingActivity is non-null only when this screen was started with
        // startActivityForResult.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, intent);
            finish();
        } else {
            intent.setClass(this, SportChangeWayAct.class);
            // Forwards the caller's "input" flag, or false when it is absent.
            intent.putExtra("input", getIntent().getBooleanExtra("input", false));
            startActivity(intent);
        }
    }
}
