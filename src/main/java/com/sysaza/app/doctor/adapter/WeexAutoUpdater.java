/*
 * Keeps the app's local copy of Weex page bundles up to date as a background task. When a new app
 * build is installed, the bundles shipped in assets are first copied into private storage. The
 * task then asks a server for newer bundles, downloads each zip into the cache and extracts it
 * over the same directory. It reports progress to the caller along the way. The static initialize
 * call must run first, because the paths, AssetManager and "config" preferences that every
 * instance uses are static fields set only there.
 */
package com.sysaza.app.doctor.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sysaza.app.doctor.BuildConfig;
import com.sysaza.app.doctor.bean.ResourceBean;
import com.sysaza.app.doctor.utils.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.UnzipParameters;

/**
 * Run with one argument, the server check URL. Progress values are sent through publishProgress
 * and delivered on the UI thread.
 */
public class WeexAutoUpdater extends AsyncTask<String, WeexAutoUpdater.Progress, Boolean> {
    private static final String TAG = "WeexAutoUpdater";
    /**
     * Static state filled in by initialize and shared by every instance. _absolutePath is files
     * dir plus _relativePath, the single target for both the asset copy and the zip extraction.
     */
    private static String _cachePath;
    private static String _absolutePath;
    private static String _relativePath;
    private static AssetManager _assetManager;
    private static boolean _initialized;
    private static boolean _development;
    private Posted posted;
    private ProgressUpdated progressUpdated;
    private ForcePosted forcePosted;
    /**
     * weexVerNo holds the version of the bundle being applied; unzip persists it once that bundle
     * has been extracted.
     */
    private String resUrl = null, weexVerNo = null;
    private int isForce = 0;
    private String openUrl = null;

    private String saveAndroidVerNo = null;
    private String saveWeexVersionNo = null;
    private String currentVerNo = "";
    private String curVer = "";

    /**
     * Preference file "config" keys: saveAndroidVerNo, the app version whose assets were last
     * copied; saveWeexVersionNo and currentVerNo, the last extracted bundle version.
     */
    private static SharedPreferences _sharedPreferences;
    private static int zipCount;



    public interface Posted {
        void posted(Boolean changes);
    }

    public interface ForcePosted{
        void forcePosted(int isForce,String openUrl);
    }

    public interface ProgressUpdated {
        void progressUpdated(Progress progress);
    }

    public enum WEEXACTION {
        RELEASE,
        CHECK,
        DOWNLOAD,
        UNZIP,
    }

    /**
     * percent is 0 to 100 for CHECK, DOWNLOAD and UNZIP. RELEASE is published once with -1 because
     * no percentage is computed for the asset copy.
     */
    public class Progress {
        public final WEEXACTION type;
        public final int percent;

        Progress(WEEXACTION type, int percent) {
            this.type = type;
            this.percent = percent;
        }
    }

    /**
     * Without a prior initialize this only logs; the task would then run with null paths and
     * preferences.
     */
    public WeexAutoUpdater(ProgressUpdated progressUpdated, Posted posted,ForcePosted forcePosted) {
        if (!_initialized)
            Logger.i(TAG, "Must call static method initialize first.");
        this.posted = posted;
        this.progressUpdated = progressUpdated;
        this.forcePosted = forcePosted;
    }

    /**
     * Also resets _development to false, so setDevelopment has to be called after this.
     */
    public static void initialize(Context context, String relativePath) {
        _development = false;
        _relativePath = relativePath;
        _absolutePath = context.getFilesDir().getAbsolutePath() + "/" + _relativePath;
        _cachePath = context.getCacheDir().getAbsolutePath();
        _assetManager = context.getAssets();
        _sharedPreferences = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        _initialized = true;
        zipCount = 0;
    }

    /**
     * Sets the static flag, so it affects every instance, not only this one.
     */
    public void setDevelopment() {
        _development = true;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Logger.i(TAG, "Start AssetsUpdater task.");
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // The order matters: the bundled assets are restored first, so that server bundles extract
        // on top of the current build's files rather than being replaced by them.
        releaseAssets();
        return check(params[0]);
    }

    @Override
    protected void onProgressUpdate(Progress... progress) {
        if (progressUpdated != null) {
            // 消息执行更新事件
            progressUpdated.progressUpdated(progress[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Logger.i(TAG, "Finish AssetsUpdater task.");
        if (posted != null) {
            posted.posted(result);
        }

    }

    public static String getAbsolutePath() {
        return _absolutePath;
    }

    /**
     * Reads the stored bundle version, asks the server which bundles are available, and applies
     * the qualifying ones in turn through updateAssets. Any exception, whether from the network,
     * the JSON or the download, is caught and printed here.
     */
    private Boolean check(String url) {
        try {
            saveWeexVersionNo = _sharedPreferences.getString("saveWeexVersionNo", "");
            currentVerNo = _sharedPreferences.getString("currentVerNo", "");
            Logger.i(TAG,"check:saveWeexVersionNo=" + saveWeexVersionNo + ",currentVerNo=" + currentVerNo);
            // Before any bundle has been extracted, the app's build version is sent as the current
            // version; afterwards the last extracted bundle version is sent.
            if(TextUtils.isEmpty(currentVerNo)){
                curVer = BuildConfig.VERSION_NAME;
            }else {
                curVer = currentVerNo;
            }
            // Builds a query such as url?appCode=doctor-app&platform=1&curVer=1.2.0.
            String currUrl = String.format(Locale.getDefault(), "%s?appCode=%s&platform=%d&curVer=%s", url, "doctor-app", 1,curVer,2);
            Logger.i(TAG, currUrl);
            // Create a URL for the desired page
            HttpURLConnection con = (HttpURLConnection) new URL(currUrl).openConnection();

            // Optional default is GET
            con.setRequestMethod("GET");

            con.setConnectTimeout(5000);

            // This call performs the request; the length is the server's Content-Length.
            int code = con.getResponseCode();
            int length = con.getContentLength();
            Logger.i(TAG, "Length of the doc: " + length);
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream is = con.getInputStream();

                // 读取文件
                byte[] tmp = new byte[1024];
                int len = 0;
                int total = 0;
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                while ((len = is.read(tmp)) != -1) {
                    total += len;
                    // Progress is the cumulative byte count over the declared length, for example
                    // 512 of 2048 bytes gives 25.
                    publishProgress(new Progress(WEEXACTION.CHECK, total * 100 / length));
                    outputStream.write(tmp, 0, len);
                }
                is.close();
                outputStream.close();
                byte[] b = outputStream.toByteArray();
                String retStr = new String(b);
                JSONObject json = JSONObject.parseObject(retStr);
                Logger.i(TAG, json.toString());
                Integer resCode = json.getInteger("code");
                List<ResourceBean> list = new ArrayList<ResourceBean>();
                // Only a body whose "code" is 0 is processed. A body without "code" throws on
                // unboxing, and the exception is caught below.
                if (resCode == 0) {
                    JSONArray arr = json.getJSONArray("data");
                    if (arr != null && arr.size() > 0) {
                        for (int i = 0; i < arr.size(); i++) {
                            Integer updateRange=arr.getJSONObject(i).getInteger("updateRange");
                            ResourceBean bean=JSON.toJavaObject(arr.getJSONObject(i),ResourceBean.class);
                            // Only entries with updateRange equal to 1 are collected for download;
                            // all others are skipped.
                            if(updateRange==1){
                                list.add(bean);
                            }
                        }
                        if(list.size()>0){
                            // Bundles are applied in the reverse of the server's order. weexVerNo
                            // is then reassigned for each bundle inside the loop.
                            Collections.reverse(list);
                            weexVerNo=list.get(list.size()-1).getVerNo();
                            for (ResourceBean bean : list) {
                                resUrl=bean.getResUrl();
                                weexVerNo=bean.getVerNo();
                                Logger.i(TAG, "只有weex:resUrl===" + resUrl+",weexVerNo===" + weexVerNo);
                                // Stops at the first bundle that fails to download or extract, so
                                // later bundles are not applied on top of a missing one.
                                if (!updateAssets(new URL(resUrl))) break;
                            }
                        }
                    }
                }

            } else {
                Logger.i(TAG, "CODE: " + code);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Streams the zip at url into the cache, then hands it to unzip and returns its result; any
     * I/O exception yields false.
     */
    private boolean updateAssets(final URL url) {
        try {
            URLConnection urlConnection = url.openConnection();
            int lengthOfFile = urlConnection.getContentLength();
            Logger.i(TAG, "Length of the file: " + lengthOfFile);
            // this will be useful so that you can show a typical 0-100% progress bar
            InputStream inputstream = new BufferedInputStream(urlConnection.getInputStream());
            Logger.i(TAG, "updateAssets:_cachePath=" + _cachePath);
            /***** File 和 zip 都保存在缓存*/
            File zip = new File(_cachePath + "/app.zip");
            FileOutputStream outputstream = new FileOutputStream(zip);
            Logger.i(TAG, "file saved at " + zip.getAbsolutePath());
            byte data[] = new byte[1024];
            int total = 0;
            int count;
            while ((count = inputstream.read(data)) != -1) {
                total += count;
                // publishing the progress....
                publishProgress(new Progress(WEEXACTION.DOWNLOAD, total * 100 / lengthOfFile));
                outputstream.write(data, 0, count);
            }
            outputstream.flush();
            outputstream.close();
            inputstream.close();
            Logger.i(TAG, "download file size: " + zip.length());
            // unzip and cleanup
            return unzip(zip);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the assets again when the stored app version is empty or older than this build. For
     * example, saved "1.2" and build "1.3" makes compareVersion return 1. An equal or newer saved
     * version leaves the files alone.
     */
    private void releaseAssets() {
        /*****如果app第一次启动，或者assets有更新，则copy 到本地私有目录下*/
        Logger.i(TAG, "releaseAssets:_relativePath=" + _relativePath);
        Logger.i(TAG, "releaseAssets:_absolutePath=" + _absolutePath);
        publishProgress(new Progress(WEEXACTION.RELEASE, -1));
        Logger.i(TAG, "Start release assets.");
        saveAndroidVerNo = _sharedPreferences.getString("saveAndroidVerNo", "");
        Logger.i(TAG, "releaseAssets:" + saveAndroidVerNo);
        //保存assets文件版本号和最新的assets文件版本号进行对比
        if (compareVersion(saveAndroidVerNo, BuildConfig.VERSION_NAME) == 1 || TextUtils.isEmpty(saveAndroidVerNo)) {
            Logger.i(TAG,"releaseAssets:releaseAssets进来了1");
            //先删除原来的文件
            File assetFile = new File(_absolutePath);
            if (assetFile.exists()) {
                deleteFile(assetFile);
            }
            //再重新copy新文件
            if (!new File(_absolutePath).exists()) {
                if (copyAssetFolder(_relativePath, _absolutePath)) {
                    // The version is recorded only when every file copied, so a partial copy is
                    // retried on the next run.
                    _sharedPreferences.edit().putString("saveAndroidVerNo", BuildConfig.VERSION_NAME).apply();
                }
                Logger.i(TAG,"releaseAssets:releaseAssets进来了2");
            }
        }
    }

    /***** 复制assets文件夹下的所有文件到本地files文件夹下 *******/
    private static boolean copyAssetFolder(String fromAssetPath, String toPath) {
        // Recursively mirrors an asset folder into toPath and returns true only if every file
        // copied. An empty or missing asset folder just creates the directory and returns true.
        try {
            // toPath : files文件夹，可读写
            String[] files = _assetManager.list(fromAssetPath);
            boolean res = true;

            (new File(toPath)).mkdirs();

            for (String file : files)
                if (file.contains(".")) {
                    // The &= keeps copying the remaining entries after a failure, while still
                    // reporting false overall.
                    res &= copyAsset(fromAssetPath + "/" + file, toPath + "/" + file);
                } else {
                    res &= copyAssetFolder(fromAssetPath + "/" + file, toPath + "/" + file);  //递归复制文件夹（file为文件夹）
                }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean copyAsset(String assetPath, String toPath) {
        try {
            Logger.i(TAG, "copy " + assetPath + " to " + toPath);
            InputStream in = _assetManager.open(assetPath);
            // Creates the target file before it is opened for writing; the parent directory
            // already exists from copyAssetFolder.
            new File(toPath).createNewFile();
            OutputStream out = new FileOutputStream(toPath);
            // Transfer bytes from in to out.
            copyFile(in, out);

            in.close();
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /***** 进行文件读取操作 ******/
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1024-byte chunks until end of stream; the caller closes both streams.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /******
     * 解压文件
     */
    private boolean unzip(File file) {
        // Extracts every entry of the zip into _absolutePath. On success it deletes the zip and
        // records weexVerNo as the current bundle version. An invalid zip or any exception returns
        // false and leaves the preferences unchanged.
        try {
            Logger.i(TAG, "Starting to unzip");
            ZipFile zipFile = new ZipFile(file);
            Logger.i(TAG, "unzip:" + zipFile);
            Logger.i(TAG, "unzip:" + zipFile.isValidZipFile());
            if (zipFile.isValidZipFile()) {
                List<FileHeader> headers = zipFile.getFileHeaders();
                UnzipParameters unzipParameters = new UnzipParameters();
                // Extracted files keep the extraction time and default attributes instead of those
                // stored in the zip.
                unzipParameters.setIgnoreDateTimeAttributes(true);
                unzipParameters.setIgnoreAllFileAttributes(true);

                int listSize = headers.size();
                for (int i = 0; i < listSize; i++) {
                    FileHeader fileHeader = headers.get(i);
                    Logger.i(TAG, fileHeader.getFileName());
                    // Each entry name is checked against the target directory before it is
                    // written. A rejected entry ends the extraction with false, and the entries
                    // already extracted stay on disk.
                    if (!AutoUpdater.isInsideDirectory(new File(_absolutePath), fileHeader.getFileName())) return false;
                    zipFile.extractFile(fileHeader, _absolutePath, unzipParameters);
                    // For example, with 4 entries progress goes 25, 50, 75, 100.
                    publishProgress(new Progress(WEEXACTION.UNZIP, (i + 1) * 100 / listSize));
                }
                file.delete(); //删除压缩包文件
                Logger.i(TAG, "weex 版本号:" + weexVerNo);
                //保存最新的weex版本号，当前的版本号
                _sharedPreferences.edit().putString("saveWeexVersionNo", weexVerNo).apply();
                _sharedPreferences.edit().putString("currentVerNo", weexVerNo).apply();
                return true;
            } else {
                Logger.i(TAG, "zip file is invalid");
            }
        } catch (Exception e) {
            Logger.i(TAG, "Unzip Error: " + e);
        }
        return false;
    }

    /**
     * 比较版本号的大小,后者大则返回1,前者大返回-1,相等则返回0,前者为空返回-2
     */
    public int compareVersion(String nowVersionNo, String updateVersionNo) {
        // Compares dot-separated numeric parts from left to right. An empty first argument returns
        // -2 before any parsing.
        if (TextUtils.isEmpty(nowVersionNo)) {
            return -2;
        }
        if (nowVersionNo.equals(updateVersionNo)) {
            return 0;
        }
        String[] version1Array = nowVersionNo.split("\\.");
        String[] version2Array = updateVersionNo.split("\\.");
        // A shorter first version is padded with ".0" parts. For example, "1.2" against "1.2.1"
        // becomes "1.2.0", and the third part 1 > 0 returns 1.
        if (version1Array.length < version2Array.length) {
            //在某个版本格式不一样的情况下，应该补"0"
            int len = version2Array.length - version1Array.length;
            for (int i = 0; i < len; i++) {
                nowVersionNo = nowVersionNo + ".0";
            }
            version1Array = nowVersionNo.split("\\.");
        }
        try {
            // The loop only covers the second version's parts. So "1.2.1" against "1.2" finds the
            // two parts equal and falls through to -1.
            for (int i = 0; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > Integer.parseInt(version1Array[i])) {
                    return 1;
                } else if (Integer.parseInt(version2Array[i]) < Integer.parseInt(version1Array[i])) {
                    return -1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the compared parts are all equal or a part is not a number, because
        // parseInt throws and the exception is caught.
        return -1;
    }

    /**
     * 删除文件夹以及目录下的文件
     *
     * @param filePath 被删除目录的文件路径
     */
    private void deleteFile(File filePath) {
        // Deletes depth-first, removing children before their folder, since File.delete does not
        // remove a non-empty directory.
        if (!filePath.isDirectory()) {
            //不是文件夹
            filePath.delete();
        } else {
            File[] files = filePath.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    //递归遍历
                    deleteFile(file);
                }
            }
            // The folder itself is removed last, after its contents are gone.
            filePath.delete();
        }

    }

}
