/*
 * Shows the guide layout with a single enter button. Pressing it stores first_open as false
 * through SharedPreferenceUtil, opens MainActivity on the login script and finishes this page, so
 * pressing Back on the login page does not return here.
 */
package com.sysaza.app.doctor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.sysaza.app.doctor.utils.SharedPreferenceUtil;

/**
 * 引导页，只在首次打开程序时显示
 */
public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);

        Button btnEnter = findViewById(R.id.btn_enter);
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //记录已经打开过，下次启动不再进入引导页
                SharedPreferenceUtil.put(GuideActivity.this, "first_open", false);
                //进入登录页
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                // The login script address is passed as the intent's data URI.
                intent.setData(Uri.parse("js://login/login.js"));
                startActivity(intent);
                finish();
            }
        });
    }
}
