/*
 * Holds shared configuration: server address parts, cloud and TRTC parameters, database names, and
 * a tree of storage directories. The directories hang off the external storage root plus the
 * application package name. The non-final path fields are computed once, when the class loads, and
 * each builds on the one declared before it. PeachApplication.getInstance() must therefore already
 * return the application object the first time any member of this class is touched.
 */
package com.sysaza.app.doctor.inquirysdk.constant;

import android.os.Environment;

import com.sysaza.app.doctor.PeachApplication;

public class Constants {

    //问诊接口根目录地址
    public final static String INQUIRY_BASE_URL = "http://10.0.0.210";

    //端口号
    public final static String INQUIRY_PORT = "6111";

    //腾讯 cos 云账户相关参数配置
    public final static String ACCESSKEY = "YOUR_ACCESS_KEY";
    public final static String SECRETKEY = "YOUR_SECRET_KEY";

    //腾讯 TRTC APP 相关参数配置
    public final static int SDKAPPID = 0;

    //SD卡路径
    public static String SD_CARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    // 程序根目录
    public static String APP_DIR = SD_CARD_PATH + "/" + PeachApplication.getInstance().getPackageName();

    // 录音存放根目录
    public static String RECORD_DIR = APP_DIR + "/record/";

    // 录音文件下载目录
    public static String RECORD_DOWNLOAD_DIR = APP_DIR + "/record/download/";

    // 视频存放根目录
    public static String VIDEO_DOWNLOAD_DIR = APP_DIR + "/video/download/";

    // 图片存放根目录
    public static String IMAGE_BASE_DIR = APP_DIR + "/image/download/";

    // 图片存放目录
    public static String IMAGE_LARGE_DIR = IMAGE_BASE_DIR + "large/";
    /**
     * The image sizes are sibling folders, for example APP_DIR + "/image/download/original/".
     * MEDIA_DIR is the only path here without a trailing slash.
     */
    public static String IMAGE_ORIGINAL_DIR = IMAGE_BASE_DIR + "original/";
    public static String IMAGE_THUMB_DIR = IMAGE_BASE_DIR + "thumb/";


    // 媒体文件存放根目录
    public static String MEDIA_DIR = APP_DIR + "/media";


    // 文件下载目录
    public static String FILE_DOWNLOAD_DIR = APP_DIR + "/file/download/";

    //数据库表名称
    public static final String CONTACT_TABLE_NAME = "wcdb_contact";

    //数据库名称
    public static final String CONTACT_DB_NAME = "doctor_conversation_list.db";

    //崩溃日志
    public static String CRASH_LOG_DIR = APP_DIR + "/crash/";

    //录音最大时长
    public static int AUDIO_RECORD_MAX_TIME = 60;


}
