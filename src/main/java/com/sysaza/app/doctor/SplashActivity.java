/*
 * Runs the splash screen: it shows the build and resource version, checks for an app update, and
 * then opens the guide, login or home screen. onCreate reads the saved token and starts an
 * AutoUpdater against UPDATE_URL. Its progress callback drives the progress bar and status text,
 * and a false result calls enterApp. A posted update opens a dialog, and declining the optional
 * update starts a second pass with WeexAutoUpdater that uses the same callbacks. enterApp sends
 * the user to the guide on first open; otherwise it checks the token with the server on a worker
 * thread and opens MainActivity with a login or home URI.
 */
package com.sysaza.app.doctor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sysaza.app.doctor.adapter.AutoUpdater;
import com.sysaza.app.doctor.adapter.WeexAutoUpdater;
import com.sysaza.app.doctor.api.HttpManager;
import com.sysaza.app.doctor.component.UnUpdateDialogFragment;
import com.sysaza.app.doctor.component.UpdateDialogFragment;
import com.sysaza.app.doctor.inquirysdk.base.BaseEntity;
import com.sysaza.app.doctor.manager.RetrofitManager;
import com.sysaza.app.doctor.utils.Logger;
import com.sysaza.app.doctor.utils.SharedPreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import qiu.niorgai.StatusBarCompat;

import retrofit2.Call;

@SuppressWarnings({"unchecked", "TryFinallyCanBeTryWithResources"})
public class SplashActivity extends AppCompatActivity {

  private static final String TAG = SplashActivity.class.getSimpleName();

  private static final String SYS_EMUI = "HUAWEI";
  private static final String SYS_MIUI = "xiaomi";
  private static final String SYS_OPPO = "oppo";
  private static final String SYS_VIVO = "vivo";

  //欢迎页
  private ProgressBar pb;
  // These three fields remember the last progress state applied to the UI, so the bar and the text
  // change only when a value changes.
  private boolean indeterminate;
  private int percent;
  private AutoUpdater.ACTION action;
  // The Weex pass keeps its own last stage because its enum type differs from AutoUpdater.ACTION.
  private WeexAutoUpdater.WEEXACTION actionWeex;
  private TextView tv;
  private static SharedPreferences sp;
  //正式环境URL
  private final String UPDATE_URL = "https://update.service.example/api/login/version/getVersion";
  public String URL;
  private static final int REQ_PERMISSION_CODE = 0x00000100;
  // Written by the verification thread in enterApp and then read on the UI thread inside
  // runOnUiThread.
  private Uri uri = null;
  private String title = null;
  private String desc = null;
  private String token;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //隐藏系统状态栏
    hideSystemUI();

    setContentView(R.layout.splash);

    pb = findViewById(R.id.progressBar);
    tv = findViewById(R.id.textView);
    TextView ver = findViewById(R.id.ver);
    sp = getSharedPreferences("config", MODE_PRIVATE);
    // Shows "v" followed by VERSION_NAME, a dot and the stored res_ver, or
    // BuildConfig.AssetsVersion when res_ver has never been saved.
    ver.setText(String.format(Locale.getDefault(), "v%s.%s", BuildConfig.VERSION_NAME,
        sp.getString("res_ver", BuildConfig.AssetsVersion)));
    // Defaults to the empty string, so a missing token and a blank one both send enterApp to the
    // login page.
    token =
        PeachApplication.getInstance()
            .getSharedPreferences("doctor_userinfo", Context.MODE_PRIVATE)
            .getString("token", "");
    Logger.i("dev", "SplashActivity:hasToken=" + !TextUtils.isEmpty(token));
    autoUpdate();
    Logger.i(TAG, "自动登录调用了此方法");
    CacheActivity.addActivity(this);
  }

  private void autoUpdate() {
    // The first check is always the app check against the production URL, so development mode
    // stays off on this path.
    checkUpdate(UPDATE_URL, true);
  }

  //升级检查
  private void checkUpdate(String url, boolean isAppUpdate) {
    if (isAppUpdate) {
      try {
        AutoUpdater up = new AutoUpdater(progress -> {
          // A negative percent means the bar should be indeterminate; the flag is flipped only
          // when the sign changes.
          if (indeterminate != (progress.percent < 0)) {
            pb.setIndeterminate((progress.percent < 0));
            indeterminate = (progress.percent < 0);
          }
          if (percent != progress.percent) {
            // Each stage gets a quarter of the bar: stage ordinal times 100 plus percent, divided
            // by 4 with integer division. Stage ordinal 2 at 50 percent gives (200 + 50) / 4 = 62;
            // with ordinals 0 to 3 and percents 0 to 100 the bar spans 0 to 100.
            pb.setProgress((progress.type.ordinal() * 100 + progress.percent) / 4);
            percent = progress.percent;
          }
          // action starts as null and equals(null) is false, so the first progress event always
          // sets the status text.
          if (!progress.type.equals(action)) {
            switch (progress.type) {
              case RELEASE:
                tv.setText("正在初始化");
                break;
              case CHECK:
                tv.setText("正在校验资源");
                break;
              case DOWNLOAD:
                tv.setText("正在下载资源");
                break;
              case UNZIP:
                tv.setText("正在解压资源");
                break;
            }
            action = progress.type;
          }
        }, result -> {
          Logger.i("DEV", "-----------SplashActivity:result=" + result);
          // Only a false result moves on to enterApp; a true result leaves the splash as it is.
          if (!result) enterApp();
        }, new AutoUpdater.ForcePosted() {
          @Override
          public void forcePosted(int isForce, String apkUrl, String verTitle, String verDesc) {
            Logger.i("DEV", "isForce=" + isForce + ",apkUrl=" + apkUrl + ",verTitle=" + verTitle);
            // Posted to the UI thread because determineUpdateApp shows dialog fragments through
            // the fragment manager.
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                determineUpdateApp(isForce, apkUrl, verTitle, verDesc);
              }
            });
          }
        });
        //设置debug模式
        if (!url.equals(UPDATE_URL)) {
          // Any URL other than UPDATE_URL switches the updater into development mode before it
          // runs.
          up.setDevelopment();
        }
        up.execute(HttpManager.serverUrl(url));
      } catch (Exception e) {
        e.printStackTrace();
        enterApp();
      }
    } else {
      try {
        // The Weex updater is initialized with "app" before it is built. It passes null for the
        // force-update callback, so this pass never reopens the update dialog.
        WeexAutoUpdater.initialize(this, "app");
        WeexAutoUpdater up = new WeexAutoUpdater(progress -> {
          if (indeterminate != (progress.percent < 0)) {
            pb.setIndeterminate((progress.percent < 0));
            indeterminate = (progress.percent < 0);
          }
          if (percent != progress.percent) {
            pb.setProgress((progress.type.ordinal() * 100 + progress.percent) / 4);
            percent = progress.percent;
          }
          if (!progress.type.equals(actionWeex)) {
            switch (progress.type) {
              case RELEASE:
                tv.setText("正在初始化");
                break;
              case CHECK:
                tv.setText("正在校验资源");
                break;
              case DOWNLOAD:
                tv.setText("正在下载资源");
                break;
              case UNZIP:
                tv.setText("正在解压资源");
                break;
            }
            actionWeex = progress.type;
          }
        }, result -> {
          Logger.i(TAG, "SplashActivity:result=" + result);
          if (!result) enterApp();
        }, null);
        //设置debug模式
        if (!url.equals(UPDATE_URL)) {
          up.setDevelopment();
        }
        up.execute(HttpManager.serverUrl(url));
      } catch (Exception e) {
        e.printStackTrace();
        enterApp();
      }
    }
  }

  public void enterApp() {
    //判断是首次打开程序还是非首次打开程序
    boolean isFirstOpen = SharedPreferenceUtil.getBoolean(this, "first_open", true);
    Logger.i(TAG, "SplashActivity:isFirstOpen=" + isFirstOpen);
    if (isFirstOpen) {//首次打开程序，进入引导界面
      enterGuideActivity();
    } else {//非首次打开程序，进入主界面
      //如果token为null则进入登陆页面
      if (TextUtils.isEmpty(token)) {
        uri = Uri.parse("js://login/login.js");
        enterHomeActivity(uri);
      } else {
        // The request body is the bare token string sent with a JSON content type, not a JSON
        // object wrapping it.
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, token);
        Call<BaseEntity> call = RetrofitManager.getInstance().apiService().verifyToken(body);
        // call.execute() blocks, so it runs on a new thread and only the navigation is posted back
        // to the UI thread.
        new Thread(new Runnable() {
          @Override
          public void run() {
            try {
              BaseEntity myBean = call.execute().body();
              // A null body, a nonzero code or null data all count as an invalid token and lead to
              // the login page.
              if ((myBean == null) || myBean.getCode() != 0 || myBean.getData() == null) {
                uri = Uri.parse("js://login/login.js");
              } else {
                Logger.i("dev", "code:" + myBean.getCode() + " data:" + myBean.getData());
                uri = Uri.parse("js://NavHome/index.js");
              }
            } catch (IOException e) {
              e.printStackTrace();
              // A network failure also falls back to the login page instead of the home page.
              uri = Uri.parse("js://login/login.js");
            }
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                enterHomeActivity(uri);
              }
            });
          }
        }).start();
      }
    }
  }

  /**
   * 进入引导界面，只有首次打开程序才会进入此界面
   */
  private void enterGuideActivity() {
    Intent intent = new Intent(this, GuideActivity.class);
    startActivity(intent);
    // Finishing the splash keeps the back button from returning to it.
    finish();
  }

  /**
   * 进入主界面，非首次打开程序进入此界面
   */
  private void enterHomeActivity(Uri uri) {
    Intent intent = new Intent(this, MainActivity.class);
    intent.setData(uri);
    startActivity(intent);
    finish();
    // Called after finish so the fade animations replace the default transition out of the splash.
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }

  // An empty or null title or description is replaced with a default text and stored in the
  // fields. isForce equal to 1 shows the single-action dialog; any other value shows the dialog
  // with a second button that skips the app update and runs the Weex resource check.
  private void determineUpdateApp(final int isForce, final String url, String title,
      String desc) {
    if (!TextUtils.isEmpty(title)) {
      this.title = title;
    } else {
      this.title = "发现新版本";
    }
    if (!TextUtils.isEmpty(desc)) {
      this.desc = desc;
    } else {
      this.desc = "有新的版本更新，是否前往更新";
    }
    //显示版本更新信息
    Logger.i("DEV", "更新来了!");
    if (isForce == 1) {
      UpdateDialogFragment updateDialog = UpdateDialogFragment.getInstance(this.title, this.desc);

      updateDialog.show(getSupportFragmentManager(), new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          gotoDownloadPage(url);
        }
      });
    } else {
      final UnUpdateDialogFragment unUpdateDialog =
          UnUpdateDialogFragment.getInstance(this.title, this.desc);
      unUpdateDialog.show(getSupportFragmentManager(), new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          gotoDownloadPage(url);
          unUpdateDialog.dismiss();
        }
      }, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The click already runs on the UI thread, so runOnUiThread runs the Weex check at once;
          // the dialog is dismissed after that check starts.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              checkUpdate(UPDATE_URL, false);//isAppUpdate=false
            }
          });
          unUpdateDialog.dismiss();
        }
      });
    }
  }

  private void launchAppDetail(Context ctx, String pkgName, String appPkg) {
    try {
      if (TextUtils.isEmpty(pkgName)) return;
      Uri uri = Uri.parse("market://details?id=" + pkgName);
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(uri);
      if (!TextUtils.isEmpty(appPkg)) intent.setPackage(appPkg);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      ctx.startActivity(intent);
      // The splash is finished only when startActivity did not throw.
      finish();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 打开下载地址页面
   */
  private void gotoDownloadPage(String url) {
    Uri uri = Uri.parse(url);
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setData(uri);
    startActivity(intent);
    // Ends the whole process right after the browser is launched, so the app does not continue
    // past the update prompt.
    System.exit(0);
  }

  /**
   * 功能：检测手机上是否安装了指定的软件 参数：软件包名 返回值：true，已安装，false，未安装
   */
  private boolean isAvailable(Context ctx, String pkgName) {
    //获取packagemanager
    final PackageManager packageManager = ctx.getPackageManager();
    //获取所有已安装程序的包信息
    List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
    //用于存储所有已安装程序的包名
    List<String> pkgNameList = new ArrayList<>();
    //从packageInfoList中将包名字逐一取出
    if (packageInfoList != null) {
      // Collects every installed package name and then checks membership; a null list leaves the
      // collection empty, so the result is false.
      for (int i = 0; i < packageInfoList.size(); i++) {
        String pkgNameTemp = packageInfoList.get(i).packageName;
        pkgNameList.add(pkgNameTemp);
      }
    }
    //判断pkgNameList中是否有指定的程序
    return pkgNameList.contains(pkgName);
  }

  /**
   * 隐藏系统状态栏
   *
   */
  private void hideSystemUI() {
    // On Lollipop and later the status bar is made translucent and the navigation bar is also
    // tinted with colorPrimary.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      StatusBarCompat.translucentStatusBar(this, true);
      getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
    } else {
      StatusBarCompat.translucentStatusBar(this);
    }
    View decorView = getWindow().getDecorView();
    // Set the content to appear under the system bars so that the
    // content doesn't resize when the system bars hide and show.
    int uiOptions = decorView.getSystemUiVisibility();
    int newUiOptions = uiOptions;
    // The existing flags are kept and the new ones are ORed in. IMMERSIVE keeps the navigation bar
    // hidden until the user swipes from the edge, instead of showing it again on the first touch.
    newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
    decorView.setSystemUiVisibility(newUiOptions);
  }


  private interface CallBack {
    void onCompletion(String result);//方法必须被重写
  }
}
