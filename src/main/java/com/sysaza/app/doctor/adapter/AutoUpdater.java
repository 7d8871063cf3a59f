/*
 * Keeps a local copy of page resources in app storage and updates it in a background task. A run
 * first restores the local copy from bundled assets when the app version is newer than the one
 * recorded. It then queries a version endpoint and parses a JSON list of entries. From those it
 * either offers a native app update through ForcePosted or downloads and unpacks resource archives
 * into the local directory. The static paths, preferences and asset manager set by initialize are
 * shared by every instance and must be set before execute. Progress reaches ProgressUpdated and
 * the result reaches Posted, while versions persist in the "config" preferences under
 * saveAndroidVerNo and saveWeexVersionNo.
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
import java.net.MalformedURLException;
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
 * Executed with the version endpoint's base URL, and only params[0] is read. Per-run state lives
 * in instance fields, and AsyncTask allows one execute per object, so each run needs a new
 * instance.
 */
public class AutoUpdater extends AsyncTask<String, AutoUpdater.Progress, Boolean> {
    /**
     * The stage a Progress reports: copying bundled assets, reading the version response,
     * downloading an archive and extracting it.
     */
    public enum ACTION {
        RELEASE, CHECK, DOWNLOAD, UNZIP
    }

    /**
     * Non-static inner class, so instances are created from inside an AutoUpdater. RELEASE is
     * published with percent -1, and the other stages use a value computed from bytes or entries.
     */
    public class Progress {
        final public ACTION type;
        final public int percent;

        Progress(ACTION type, int percent){
            this.type = type;
            this.percent = percent;
        }
    }

    private static final String TAG = "AutoUpdater";
    /**
     * The constructor only logs when this is false, so initialize must run before execute:
     * releaseAssets reads _sharedPreferences without a null check.
     */
    private static boolean _initialized = false;
    private static boolean _development = false;
    private static SharedPreferences _sharedPreferences = null;
    private static AssetManager _assetManager = null;
    /**
     * Equals filesDir/relativePath. Bundled assets are copied here, archives are extracted here,
     * and DefaultUriAdapter resolves its custom schemes against it.
     */
    private static String _absolutePath = null;
    private static String _relativePath = null;
    private static String _cachePath = null;
    private String resUrl=null;
    /**
     * Version of the weex entry currently being handled. unzip persists it as saveWeexVersionNo
     * after a full extract.
     */
    private String weexVerNo="";

    //Android原生相关
    private int isForce=0;
    private String openUrl = null;
    private String saveAndroidVerNo="";
    private String androidVerNo="";
    private String verTitle="";
    private String verDesc="";


    private Posted posted;
    private ProgressUpdated progressUpdated;
    private ForcePosted forcePosted;
    private static Context mContext;
    /**
     * Counts the archives downloaded in the current run: checkResource resets it, updateAssets
     * increments it and unzip compares it with weexArray.size().
     */
    private static int zipCount;

    /**
     * Version sent as curVer, worked out in checkResource as the newer of a built-in default and
     * the stored value.
     */
    private String saveWeexVersionNo="";

    /**
     * Filled by handleResource from the reversed server list. Entries with updateRange 1 go to
     * weexArray and 0 to androidArray, and entries with any other value are dropped.
     */
    List<ResourceBean> weexArray = new ArrayList<>();
    List<ResourceBean> androidArray = new ArrayList<>();

    public interface ProgressUpdated{
        void progressUpdated(Progress progress);
    }

    public interface Posted{
        void posted(Boolean result);
    }

    public interface ForcePosted{
        void forcePosted(int forceUpdate,String openUrl, String verTitle,String verDesc);
    }

    /**
     * 构造函数
     * @param progressUpdated 更新进度回调
     * @param posted 任务完成回调
     * @param forcePosted 强制更新回调
     */
    public AutoUpdater(ProgressUpdated progressUpdated, Posted posted, ForcePosted forcePosted){
        // Only logs here. posted and progressUpdated are null-checked before use, while
        // forcePosted is called directly by updateAndroid.
        if(!_initialized){
            Logger.i(TAG, "Must call static method initialize first.");
        }
        this.posted = posted;
        this.progressUpdated = progressUpdated;
        this.forcePosted = forcePosted;
    }

    /**
     * 静态初始化函数，最先被调用
     * @param relativePath JS资源路径
     * @param context 上下文
     */
    public static void initialize(Context context, String relativePath){
        // Every value is static, so the last call wins for all instances. zipCount is also reset
        // at the start of each checkResource.
        mContext = context;
        _development = false;
        _relativePath = relativePath;
        // With relativePath "web", the bundled assets under web/ are mirrored to <filesDir>/web.
        _absolutePath = context.getFilesDir().getAbsolutePath()+ "/" + relativePath;
        _cachePath = context.getCacheDir().getAbsolutePath();
        _assetManager = context.getAssets();
        _sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);

        _initialized = true;
        zipCount=0;
    }

    /**
     * 设置为调试
     */
    public void setDevelopment(){
        _development = true;
    }

    /**
     * 任务开始
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Logger.i(TAG, "Start AssetsUpdater task.");
    }

    /**
     * 任务开始入口
     */
    @Override
    protected Boolean doInBackground(String... params) {
        //释放内置资源文件
        releaseAssets();
        // Bundled assets are restored first, so that archives downloaded afterwards are extracted
        // over a current base copy.
        return checkResource(params[0]);
    }

    /**
     * 进度更新
     */
    @Override
    protected void onProgressUpdate(Progress... progress) {
        // Runs on the UI thread. Only the first Progress of each publishProgress call is
        // forwarded, and every call in this class passes exactly one.
        if(progressUpdated != null){
            progressUpdated.progressUpdated(progress[0]);
        }
    }

    /**
     * 任务结束
     */
    @Override
    protected void onPostExecute(Boolean result) {
        Logger.i(TAG,"Finish AssetsUpdater task." + result);
        // Runs on the UI thread with the value returned by doInBackground.
        if(posted != null){
            posted.posted(result);
        }
    }

    /**
     * 获取本地资源位置
     * @return 资源位置
     */
    static public String getAbsolutePath(){
        return _absolutePath;
    }

    /**
     * 检测JS代码资源，查看是否需要更新
     * @param baseUrl 资源版本信息获取接口
     * @return 是否成功
     */
    private Boolean checkResource(String baseUrl) {
        saveWeexVersionNo = "4.0.4.0";
        // Reset per run so unzip's comparison counts only this run's archives.
        zipCount=0;
        try {
            //获取原生存储的weex资源版本号
            String tempVersion=_sharedPreferences.getString("saveWeexVersionNo","");
            // On first run nothing is stored, so the built-in version is saved and used.
            if (TextUtils.isEmpty(tempVersion)){

                _sharedPreferences.edit().putString("saveWeexVersionNo", saveWeexVersionNo).apply();
            }else {
                if (compareVersion(saveWeexVersionNo,tempVersion)==1) {
                    saveWeexVersionNo=tempVersion;

                } else {
                    _sharedPreferences.edit().putString("saveWeexVersionNo", saveWeexVersionNo).apply();
                }

            }
            Logger.i(TAG,"checkResource:saveWeexVersionNo="+saveWeexVersionNo+",tempVersion="+tempVersion+",VERSION_NAME="+BuildConfig.VERSION_NAME);

            // The query carries the fixed app code doctor-app, platform 1 and the current resource
            // version.
            String currUrl = String.format(Locale.getDefault(), "%s?appCode=%s&platform=%d&curVer=%s", baseUrl,"doctor-app",1,saveWeexVersionNo, 2);
            Logger.i(TAG, "请求的地址：" + currUrl);
            URL url = new URL(currUrl);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("GET");
            // Only the connect phase is bounded, at 5 seconds; reads use the connection's default
            // timeout.
            conn.setConnectTimeout(5000);
            conn.connect();
            Logger.i(TAG,"conn："+conn);
            int code = conn.getResponseCode();
            Logger.i(TAG,"==请求到这里来了：" + "code: " + code);

            // The content length drives the CHECK percent: after 512 of 2048 bytes it reports
            // 512*100/2048 = 25.
            int fileLength = conn.getContentLength();
            Logger.i(TAG, "Length of the doc: " + fileLength);

            if (code == 200) {
                InputStream is = conn.getInputStream();
                byte[] data = new byte[1024];
                int count;
                int loadedLength = 0;
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                while ((count = is.read(data)) != -1) {
                    loadedLength += count;
                    publishProgress(new Progress(ACTION.CHECK, (loadedLength * 100) / fileLength));
                    output.write(data, 0, count);
                }
                is.close();
                output.close();
                data = output.toByteArray();
                // The body is decoded with the platform default charset, which is UTF-8 on
                // Android.
                JSONObject jsonObject = JSONObject.parseObject(new String(data));

                Logger.i(TAG,jsonObject.toString());
                // A missing code field gives null, whose unboxing in the test below throws and is
                // caught, so the run returns false. Any code other than 0 falls through to false.
                Integer resCode = jsonObject.getInteger("code");
                //weex更新所有文件
                List<ResourceBean> mList = new ArrayList<>();
                //更新响应正确
                if (resCode == 0) {
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    // A missing or empty data array means nothing to update and reports false.
                    if (dataArray == null || dataArray.size() <= 0) {
                        return false;
                    }
                    for(int i=0;i<dataArray.size();i++){
                        JSONObject obj = dataArray.getJSONObject(i);
                        ResourceBean resBean = JSON.toJavaObject(obj,ResourceBean.class);
                        mList.add(resBean);
                    }

                    // The list is reversed before handling, so the server's last entry becomes
                    // index 0, and "first" and "last" in handleResource refer to this reversed
                    // order.
                    if (mList.size()>0){
                        //倒序
                        Collections.reverse(mList);
                        return handleResource(mList);
                    }
                }
            } else {
                // Any status other than 200 ends the run with false without reading the body.
                return false;
            }
        } catch (Exception e) {
            // Any failure in the request, in parsing or in handleResource, including runtime
            // exceptions, ends the run with false.
            e.printStackTrace();
            Logger.i(TAG, "------网络不好-------");
            return false;
        }
        return false;
    }


    /**
     * 资源处理，倒序
     * @param mList 资源列表
     * @return 是否处理成功
     */
    private boolean handleResource(List<ResourceBean> mList) {

        // verIDList is built only for the log lines below.
        List<Integer> verIDList = new ArrayList<>();
        boolean isHandleWeexResource=false;
        for(int i=0;i<mList.size();i++){
            verIDList.add(mList.get(i).getVerID());
            Logger.i(TAG,"verIDList："+verIDList);
        }
        //第一条数据的信息
        ResourceBean firstResBean = mList.get(0);
        // Index 0 decides the mode. With forceUpdate 0 the entries are split by type; any other
        // value treats index 0 as a native update.
        Logger.i(TAG,"firstVerID："+firstResBean.getVerID());
        Logger.i(TAG,"lastVerID："+mList.get(verIDList.size()-1).getVerID());

        //轮询时，第一个forceUpdate是0，则可进行weex或者原生的一系列轮询操作
        if (firstResBean.getForceUpdate() == 0) {

            // Entries are split in list order, so the last element of each array is the last entry
            // of that type after reversal.
            for (int i=0;i<mList.size();i++){
                //分开weex和android的数据
                if (mList.get(i).getUpdateRange()==0){
                    //android
                    androidArray.add(mList.get(i));
                }else if (mList.get(i).getUpdateRange()==1){
                    //weex
                    weexArray.add(mList.get(i));
                }

            }
            Logger.i(TAG,"androidArray="+androidArray.size()+",weexArray="+weexArray.size());
            // A native entry takes precedence over all weex entries: only the last native entry is
            // handled, and weexArray is not downloaded in this run.
            if (androidArray.size()>0){
                //获取最后一个元素
                int len = androidArray.size();

                //只拿最后一个元素
                ResourceBean bean = androidArray.get(len - 1);
                return handleAndroidResource(bean);
            }else {
                // weexVerNo is preset to the last weex entry's version. Each
                // handleSingleWeexResource call then overwrites it with its own entry's version
                // before extracting.
                Logger.i(TAG,"handleResource:进行weex更新");
                //获取最后一个元数，
                weexVerNo = weexArray.get(weexArray.size() - 1).getVerNo();
                isHandleWeexResource=handleWeexResource();
                return isHandleWeexResource;
            }

        } else {//第一个forceUpdate不是0，按强制更新处理
            // isHandleWeexResource is still false at this point, so this branch always calls
            // handleAndroidResource with index 0.
            if (!isHandleWeexResource){
                Logger.i(TAG,"handleResource:强制(如果原生有强制有且只有最后一个是强制),进来了2");
                isHandleWeexResource=handleAndroidResource(firstResBean);
            }

            return isHandleWeexResource;
        }

    }


    /**
     * 处理weex资源
     *
     */
    public boolean handleWeexResource(){
        // Handles weexArray in list order and stops at the first false. It returns the last
        // result, or false when weexArray is empty. Example with three entries where the second
        // fails: entries 1 and 2 are tried, entry 3 is skipped, and false is returned.
        boolean isHandleWeexResource=false;
        //遍历数据
        for (ResourceBean resourceBean : weexArray) {
            Logger.i(TAG,"handleWeexResource:resUrl="+resourceBean.getResUrl()+",updateRange="+resourceBean.getUpdateRange()+",verNo="+resourceBean.getVerNo()
                    +",forceUpdate="+resourceBean.getForceUpdate()+",platform="+resourceBean.getPlatform()+",verID="+resourceBean.getVerID());
            isHandleWeexResource = handleSingleWeexResource(resourceBean);
            Logger.i(TAG,"handleWeexResource:isHandleWeexResource:"+isHandleWeexResource);
            if (!isHandleWeexResource) break;
        }
        return isHandleWeexResource;
    }

    /**
     * 处理单个weex资源
     */
    private boolean handleSingleWeexResource(ResourceBean resourceBean) {

        // weexVerNo is set before the download so that unzip records this entry's version on
        // success.
        String resUrl = resourceBean.getResUrl();
        weexVerNo = resourceBean.getVerNo();

        Logger.i(TAG, "handleSingleWeexResource:resUrl:" + resUrl);
        boolean updateAssets = false;

        try {
            // A malformed resUrl leaves the result false; other failures are caught inside
            // updateAssets.
            updateAssets = updateAssets(new URL(resUrl));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return updateAssets;
    }


    /**
     * 处理安卓的升级（可以包含weex升级），强更或者生成弹窗
     */
    public boolean handleAndroidResource(ResourceBean bean) {

        // Both branches offer an update only when openUrl is set and the entry's verNo is newer
        // than the installed VERSION_NAME. The flag given to ForcePosted is 1 for forceUpdate 1
        // and 0 otherwise. Example: installed 4.0.4 and entry 4.1.0 differ at the second part (1 >
        // 0), so compareVersion returns 1 and an update is offered.
        boolean isHandleAndroidResource = false;

        if (bean.getForceUpdate() == 1) {

            if ((bean.getOpenUrl() != null) &&
                            compareVersion(BuildConfig.VERSION_NAME, bean.getVerNo()) == 1) {

                androidVerNo = bean.getVerNo();
                openUrl = bean.getOpenUrl();
                verTitle = bean.getVerTitle();
                verDesc = bean.getVerDesc();

                // This runs on the background thread, so the ForcePosted receiver must move to the
                // UI thread before showing anything.
                updateAndroid(1,androidVerNo, openUrl, verTitle, verDesc);
                isHandleAndroidResource=true;
                return isHandleAndroidResource;
            } else {
                return isHandleAndroidResource;
            }

        } else {
            if ((bean.getOpenUrl() != null) &&
                    compareVersion(BuildConfig.VERSION_NAME, bean.getVerNo()) == 1) {

                androidVerNo = bean.getVerNo();
                openUrl = bean.getOpenUrl();
                verTitle = bean.getVerTitle();
                verDesc = bean.getVerDesc();

                updateAndroid(0,androidVerNo, openUrl, verTitle, verDesc);
                isHandleAndroidResource=true;
                return isHandleAndroidResource;
            } else {
                // When no native update applies, the entry's resUrl is handled as a resource
                // archive. That result is ignored and false is returned.
                handleSingleWeexResource(bean);
                return isHandleAndroidResource;
            }

        }

    }

    /**
     * Passes on the flag, URL, title and description; androidVerNo is not forwarded.
     */
    private void updateAndroid(int update,String androidVerNo, String openUrl, String verTitle,String verDesc) {
        forcePosted.forcePosted(update,openUrl, verTitle,verDesc);
    }


    /**
     * Downloads the archive and then extracts it via unzip. Any exception returns false.
     */
    private boolean updateAssets(URL url) {
        try {
            URLConnection connector = url.openConnection();
            int fileLength = connector.getContentLength();
            Logger.i(TAG, "Length of the file: " + fileLength);

            InputStream in = new BufferedInputStream(connector.getInputStream());
            Logger.i(TAG, "updateAssets:_cachePath=" + _cachePath);
            // The file name is fixed because archives are handled one after another, each
            // overwriting the previous one.
            File zip = new File(_cachePath + "/app.zip");
            FileOutputStream out = new FileOutputStream(zip);
            Logger.i(TAG, "file saved at " + zip.getAbsolutePath());

            byte[] buffer = new byte[1024];
            int len;
            int loadedLength = 0;
            while ((len = in.read(buffer)) != -1) {
                loadedLength += len;
                // DOWNLOAD percent is bytes read times 100 divided by the reported content length.
                publishProgress(new AutoUpdater.Progress(ACTION.DOWNLOAD, (loadedLength * 100) / fileLength));
                out.write(buffer, 0, len);
            }
            // Counted after the download loop and before extraction, so unzip sees a count that
            // includes this archive.
            zipCount++;
            out.flush();
            out.close();
            in.close();

            Logger.i(TAG, "download file size: " + zip.length());

            boolean unzip = unzip(zip);
            Logger.i(TAG, "updateAssets:unzip:" + unzip);
            return unzip;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 释放资源文件
     */
    private void releaseAssets(){
        // -1 marks RELEASE as having no measurable percentage.
        publishProgress(new Progress(ACTION.RELEASE, -1));
        Logger.i(TAG, "Start release assets.");

        saveAndroidVerNo = _sharedPreferences.getString("saveAndroidVerNo", "");

        // The reset runs when nothing is recorded or the installed VERSION_NAME is newer than the
        // recorded one, which means first launch or an app upgrade. The same or an older version
        // keeps the current files. Example: recorded 4.0.3 and installed 4.0.4 gives 1, so a reset
        // runs.
        if ((compareVersion(saveAndroidVerNo, BuildConfig.VERSION_NAME) == 1) || TextUtils.isEmpty(saveAndroidVerNo)) {
            File directory = new File(_absolutePath);
            if (directory.exists()) {
                // Old files, extracted downloads included, are removed so the copy starts from the
                // bundled set only.
                deleteFile(directory);
            }
            // The version is recorded only if every copy succeeded, so a partial copy is retried
            // on the next run.
            if (copyAssetFolder(_relativePath, _absolutePath)) {
                _sharedPreferences.edit().putString("saveAndroidVerNo", BuildConfig.VERSION_NAME).apply();
            }

        }
    }

    /**
     * 拷贝文件夹下所有文件
     * @param srcPath 需要拷贝的文件夹
     * @param dstPath 新文件夹
     * @return 是否执行成功
     */
    private static boolean copyAssetFolder(String srcPath, String dstPath) {
        try {
            boolean result = true;
            // Names containing a dot are copied as files and all others are recursed into as
            // folders, so a file without an extension is treated as a folder.
            String fileList[] = _assetManager.list(srcPath);
            File file = new File(dstPath);
            file.mkdirs();

            for (String filename : fileList) {
                if(filename.contains(".")){
                    // The non-short-circuit & keeps copying the remaining entries after a failure
                    // while still reporting false at the end.
                    result = result & copyAsset(srcPath + "/" + filename, dstPath + "/" + filename);
                }else {
                    result = result & copyAssetFolder(srcPath + "/" + filename, dstPath + "/" + filename);
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 拷贝文件
     * @param assetPath 需要拷贝的文件
     * @param dstPath 新文件地址
     * @return 是否执行成功
     */
    private static boolean copyAsset(String assetPath, String dstPath){
        try{
            Logger.i(TAG,"copy "+assetPath+" to "+dstPath);
            // Creates the target file and streams the asset into it via copyFile. Any exception
            // returns false.
            InputStream in = _assetManager.open(assetPath);

            File outFile = new File(dstPath);
            outFile.createNewFile();

            OutputStream out = new FileOutputStream(dstPath);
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

    /**
     * 拷贝文件
     * @param in 拷贝功能的
     * @param out 新地址
     * @throws IOException 抛出错误
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1 KB chunks until end of stream. Neither stream is closed here; the caller
        // owns both.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * 解压zip文件
     * @param zipFile zip文件
     * @return 是否解压成功
     */
    private boolean unzip(File zipFile)
    {
        try {
            Logger.i(TAG,"Starting to unzip");
            ZipFile zipfile = new ZipFile(zipFile);
            // An invalid archive returns false and is left in the cache directory.
            if (zipfile.isValidZipFile()) {
                List<FileHeader> file = zipfile.getFileHeaders();   // 将zip包内的所有文件方法list
                UnzipParameters unzipParameters = new UnzipParameters();
                // File dates and attributes from the archive are not applied, so extracted files
                // carry extraction-time dates.
                unzipParameters.setIgnoreDateTimeAttributes(true);  // 解决解压后更新时间问题
                unzipParameters.setIgnoreAllFileAttributes(true);   // 解决解压后更新时间问题
                int totalCount = file.size();
                for (int i = 0;i < totalCount;i ++) {
                    FileHeader f = file.get(i);
                    Logger.i(TAG,f.getFileName());
                    // Each entry is checked before extraction. One that would land outside
                    // _absolutePath rejects the archive, while entries already extracted stay in
                    // place.
                    if (!isInsideDirectory(new File(_absolutePath), f.getFileName())) {
                        Logger.i(TAG,"zip entry outside target directory: " + f.getFileName());
                        return false;
                    }
                    zipfile.extractFile(f, _absolutePath, unzipParameters);
                    // UNZIP percent follows entries rather than bytes: with 4 entries it reports
                    // 25, 50, 75 and 100.
                    publishProgress(new AutoUpdater.Progress(ACTION.UNZIP, (i + 1) * 100 / totalCount));
                }
                // The archive is deleted and the version recorded only after every entry is
                // extracted.
                zipFile.delete();
                //当成功时，进行原生weex资源文件的更新和记录最新的资源版本
                _sharedPreferences.edit().putString("saveWeexVersionNo", weexVerNo).apply();
                // Returns false once the archives downloaded this run equal weexArray.size(). With
                // two weex entries, the first extract returns true and the second returns false,
                // which ends handleWeexResource with false.
                if (zipCount==weexArray.size()){
                    Logger.i(TAG,"unzip:zipCount:"+zipCount+",weexArray.size():"+weexArray.size());
                    return false;
                }
                return true;
            }else{
                Logger.i(TAG,"zip file is invalid");
                return false;
            }
        } catch (Exception e) {
            // Any exception from zip4j or the path check is logged, and the method returns false.
            Logger.i(TAG, "Unzip Error: " + e);
        }
        return false;
    }

    /**
     * Canonical paths resolve ".." and symlinks, so an entry "../x" ends outside the base. The
     * separator suffix keeps a sibling such as /files/web2 from matching the base /files/web, and
     * a path equal to the base is accepted.
     */
    static boolean isInsideDirectory(File base, String entryName) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = new File(base, entryName).getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * 比较两个点分制版本号，如：1.0.1
     * version1为空 -> -2
     * version1 = version2 -> 0
     * version2比version1新 -> 1
     * 其他情况 -> -1
     */
    public int compareVersion(String version1, String version2){
        // Returns 1 only when version2 is newer. version1 is padded with ".0" parts up to
        // version2's length, then parts are compared numerically up to version2's length. Example:
        // ("1.2","1.2.1") pads to 1.2.0 and returns 1. ("1.2.1","1.2") returns -1 because the
        // extra part is never reached. A non-numeric part is caught and gives -1.
        if(TextUtils.isEmpty(version1)){
            return -2;
        }
        if(version1.equals(version2)){
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        Logger.i(TAG,"version2Array:"+version2Array.length);
        if(version1Array.length<version2Array.length){
            int cha=version2Array.length-version1Array.length;
            Logger.i(TAG,"cha:"+cha);
            for (int i=0;i<cha;i++){
                version1=version1+".0";
            }
            Logger.i(TAG,"version1:"+version1);
            version1Array=version1.split("\\.");
        }
        Logger.i(TAG,"version1Array:"+version1Array.length);
        try {
            for (int i = 0; i < version2Array.length; i++) {
                int part2 = Integer.parseInt(version2Array[i]);
                int part1 = Integer.parseInt(version1Array[i]);
                if (part2 > part1) {
                    return 1;
                }
                if (part2 < part1) {
                    return -1;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 删除文件（或文件夹）
     * @param file 删除的路径
     */
    private void deleteFile(File file) {
        // Children are deleted first because File.delete removes only empty directories. A null
        // listFiles result skips the recursion.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
        }
        file.delete();
    }
}
