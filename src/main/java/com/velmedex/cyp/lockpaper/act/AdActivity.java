/*
 * Shows a full-screen splash that hosts an ad, then opens MainActivity. On API 23 and up it first
 * requests any missing runtime permissions. Once they are granted, or straight away on older
 * versions, it asks SplashHelper to set up an ad for the channel read by WalleChannelReader.
 * SplashHelper reports back through onAdFinish or onAdTypeFail, and both lead to next. next keeps
 * the splash up for at least showTime after onCreate, then gotoMain releases the helper and starts
 * MainActivity.
 */
package com.velmedex.cyp.lockpaper.act;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.velmedex.adl.ui.CountdownView;
import com.velmedex.adl.ui.SplashHelper;
import com.velmedex.cyp.lockpaper.R;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.meituan.android.walle.WalleChannelReader;

import java.util.ArrayList;
import java.util.List;

public class AdActivity extends AppCompatActivity implements SplashHelper.AdTypeResult {


    /**
     * Stays false until the first onStop. After that, every onResume moves on to the main screen.
     */
    public boolean canJump = false;


    private ViewGroup container;
    private ImageView imgAd;
    private CountdownView countdown;

    private SplashHelper splashHelper;
    /**
     * Minimum time in milliseconds that the splash stays visible, measured from inTime.
     */
    private long showTime=2000l;
    private long inTime;




    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is launched into a task that already has activities, it closes at once
        // instead of showing the splash again.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ad);
        inTime=System.currentTimeMillis();
        container = findViewById(com.jaeger.library.R.id.container);
        imgAd = findViewById(R.id.imgAd);
        Glide.with(this).load(R.drawable.shape_ad).into(imgAd);

        countdown = findViewById(R.id.countdown);




        // Passing this as the AdTypeResult listener routes the helper's results to onAdTypeFail
        // and onAdFinish.
        splashHelper=new SplashHelper(this,container,imgAd,countdown,this);

        StatusBarUtil.setColor(this, Color.WHITE);

        // Below API 23, permissions are granted at install, so ad setup starts without a request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission();
        }else{
            splashHelper.initAdType(WalleChannelReader.getChannel(this));
        }
    }


    /**
     * Waits out whatever remains of showTime. For example, if the ad ends 500 ms after inTime,
     * gotoMain runs 1500 ms later. At 2500 ms it runs at once.
     */
    private void next(){
        long nowTime=System.currentTimeMillis();
        long elapsed=nowTime-inTime;
        if(elapsed<showTime){
            new Handler().postDelayed(this::gotoMain,showTime-elapsed);
        }else{
            gotoMain();
        }
    }

    private void gotoMain() {
        // The helper is released before MainActivity is started and this activity finishes.
        splashHelper.destory();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        // Runs only when the user comes back after leaving the splash.
        if (canJump) {
            next();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        canJump = true;
    }



    /**
     * Requests only the permissions not yet granted, under request code 1024, which
     * onRequestPermissionsResult checks. If none are missing, ad setup starts directly.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        List<String> permissions = new ArrayList<String>();
        if (this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (permissions.size() == 0) {
            splashHelper.initAdType(WalleChannelReader.getChannel(this));
        } else {
            String[] requestPermissions = new String[permissions.size()];
            permissions.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns false on the first denied entry. An empty array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any other request code, or any denial, shows a toast, opens this app's details page in
        // system settings, and closes the splash.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            splashHelper.initAdType(WalleChannelReader.getChannel(this));
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                    Toast.LENGTH_LONG).show();
            Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so they do not leave the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onAdTypeFail(String msg) {
        // Logs the failure and waits out the rest of showTime before calling next. By then elapsed
        // has usually reached showTime, so next goes straight to gotoMain.
        long nowTime=System.currentTimeMillis();
        Log.e("sad","--------------------->"+msg);
        long elapsed=nowTime-inTime;
        if(elapsed<showTime){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    next();
                }
            },showTime-elapsed);
        }else{
            next();
        }
    }

    @Override
    public void onAdFinish() {
        // The minimum display time still applies, because next enforces it.
        next();
    }
}
