/*
 * Converts between the app's MessageInfo model and Tencent IM SDK messages. The build methods make
 * outgoing MessageInfo records, each marked as sent by self, sent by the logged-in user, stamped
 * with the current time in milliseconds and given a numeric msgCode (1 text, 2 image, 3 audio, 4
 * custom, 5 file, 288 video). The TIMMessages2MessageInfos and TIMMessage2MessageInfo pairs go the
 * other way: they skip deleted or empty messages and turn each element into one MessageInfo
 * through an ele2MessageInfo overload. The overload that takes shouldReverse fills preview text,
 * codes and send status and drops typing notifications, while the other overload builds a fastjson
 * content object for each element type. Both overloads can start SDK downloads into Constants
 * directories, and those downloads finish through callbacks after the call returns.
 */
package com.sysaza.app.doctor.inquirysdk.tim.message;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.sysaza.app.doctor.inquirysdk.constant.Constants;
import com.sysaza.app.doctor.utils.FileUtil;
import com.sysaza.app.doctor.utils.ImageUtil;
import com.sysaza.app.doctor.utils.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMSnapshot;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMVideo;
import com.tencent.imsdk.TIMVideoElem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageInfoUtil {


    /**
     * Log tag used only when a custom payload fails to parse in isTyping.
     */
    private static final String TAG = "MessageInfoUtil";

    /**
     * 文字消息
     */
    public static MessageInfo buildTextMessage(String text) {
        // No SDK message is created here; the raw text goes into extra and code 1 matches what
        // TIMElemType2MessageInfoType gives for Text, so built and parsed text records share a
        // code.
        MessageInfo info = new MessageInfo();
        info.setExtra(text);
        info.setTimestamp(System.currentTimeMillis());
        info.setSelf(true);
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        info.setMsgCode(1);
        return info;
    }

    /**
     * 文字消息
     */
    public static MessageInfo buildTextMessage1(String text) {
        MessageInfo info = new MessageInfo();
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        // The MessageInfo gets exactly the fields buildTextMessage sets.
        info.setExtra(text);
        info.setTimestamp(System.currentTimeMillis());
        info.setSelf(true);
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        info.setMsgCode(1);
        return info;
    }

    /**
     * 图片消息
     */
    public static MessageInfo buildImageMessage(Uri path, boolean isFile) {
        MessageInfo info = new MessageInfo();
        TIMImageElem elem = new TIMImageElem();
        info.setDataUri(path);
        ImageUtil.getImageSize(path);
        elem.setPath(FileUtil.getPathFromUri(path));
        TIMMessage msg = new TIMMessage();
        msg.setSender(TIMManager.getInstance().getLoginUser());
        msg.setTimestamp(System.currentTimeMillis());
        // The level is set to 0 only when isFile is false; when isFile is true the element keeps
        // the SDK's default level.
        if (!isFile) {
            elem.setLevel(0);
        }
        msg.addElement(elem);
        info.setSelf(true);
        // Images carry a fixed placeholder in extra rather than any path, so the preview text is
        // the same for every image.
        info.setExtra("[图片]");
        info.setTimestamp(System.currentTimeMillis());
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        info.setMsgCode(2);
        return info;
    }

    /**
     * 语音消息
     */
    public static MessageInfo buildAudioMessage(String path, long time) {
        MessageInfo info = new MessageInfo();
        TIMMessage msg = new TIMMessage();
        msg.setSender(TIMManager.getInstance().getLoginUser());
        // The SDK message timestamp is given in seconds here, while the MessageInfo keeps
        // milliseconds; ele2MessageInfo multiplies SDK timestamps by 1000 to get back to the same
        // unit.
        msg.setTimestamp(System.currentTimeMillis() / 1000);
        TIMSoundElem elem = new TIMSoundElem();
        // The caller passes milliseconds and the element stores whole seconds using integer
        // division, so 2500 ms becomes 2 and anything under 1000 ms becomes 0.
        elem.setDuration(time / 1000);
        elem.setPath(path);
        msg.addElement(elem);
        info.setSelf(true);
        info.setExtra("[语音]");
        info.setTimestamp(System.currentTimeMillis());
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        info.setMsgCode(3);
        return info;
    }

    /**
     * Unlike the other builders, this one sets no extra preview text; code 4 matches the code that
     * both ele2MessageInfo overloads assign to custom elements. A null data argument throws a
     * NullPointerException at getBytes.
     */
    public static MessageInfo buildCustomMessage(String data) {
        MessageInfo info = new MessageInfo();
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // getBytes uses the platform default charset, which is UTF-8 on Android, so isTyping can
        // decode the bytes with UTF-8.
        elem.setData(data.getBytes());
        msg.addElement(elem);
        info.setSelf(true);
        info.setTimestamp(System.currentTimeMillis());
        info.setMsgCode(4);
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        return info;
    }

    /**
     * 文件消息
     */
    public static MessageInfo buildFileMessage(Uri fileUri) {
        String filePath = FileUtil.getPathFromUri(fileUri);
        File file = new File(filePath);
        // A path whose file is not on disk makes this builder return null instead of a record, so
        // callers must check for null.
        if (!file.exists())
            return null;

        MessageInfo info = new MessageInfo();
        TIMMessage msg = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        msg.setSender(TIMManager.getInstance().getLoginUser());
        msg.setTimestamp(System.currentTimeMillis() / 1000);
        elem.setPath(filePath);
        // The element is named after the last path segment, so /sdcard/docs/a.pdf is sent as
        // a.pdf.
        elem.setFileName(file.getName());
        msg.addElement(elem);
        info.setSelf(true);
        info.setExtra("[文件]");
        info.setTimestamp(System.currentTimeMillis());
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        info.setMsgCode(5);
        return info;
    }

    /**
     * 短视频消息
     */
    public static MessageInfo buildVideoMessage(String coverPath, String videoPath, int width, int height, long duration) {
        MessageInfo info = new MessageInfo();

        TIMMessage msg = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        TIMVideo video = new TIMVideo();
        // Duration arrives in milliseconds and is truncated to seconds, so 15999 becomes 15; the
        // container type is always recorded as mp4 whatever the file holds.
        video.setDuaration(duration / 1000);
        video.setType("mp4");
        TIMSnapshot snapshot = new TIMSnapshot();
        // The snapshot dimensions describe the cover image at coverPath and come from the caller;
        // they are not read from the file.
        snapshot.setWidth(width);
        snapshot.setHeight(height);
        elem.setSnapshot(snapshot);
        elem.setVideo(video);
        elem.setSnapshotPath(coverPath);
        elem.setVideoPath(videoPath);
        msg.addElement(elem);
        Uri uri = Uri.fromFile(new File(videoPath));
        info.setSelf(true);
        info.setDataUri(uri);
        info.setExtra("[视频]");
        info.setTimestamp(System.currentTimeMillis());
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        // 288 is the same code TIMElemType2MessageInfoType returns for Video, so sent and received
        // videos share a code.
        info.setMsgCode(288);
        return info;
    }

    public static List<MessageInfo> TIMMessages2MessageInfos(List<TIMMessage> messages, boolean shouldReverse) {
        // A null list gives null, not an empty list; callers must handle both.
        if (messages == null) return null;

        List<MessageInfo> infos = new ArrayList<>();
        for (int i = 0; i < messages.size(); ++i) {
            // Each SDK message can give several records, one per element, and they are appended in
            // input order; messages that give null are skipped.
            List<MessageInfo> msgInfos = TIMMessage2MessageInfo(messages.get(i), shouldReverse);
            if (msgInfos != null)
                infos.addAll(msgInfos);
        }
        return infos;
    }

    public static List<MessageInfo> TIMMessage2MessageInfo(TIMMessage msg, boolean shouldReverse) {
        // Null, deleted and element-less messages give null rather than an empty list.
        if (msg == null || msg.status() == TIMMessageStatus.HasDeleted || msg.getElementCount() == 0)
            return null;
        List<MessageInfo> infos = new ArrayList<>();
        for (int i = 0; i < msg.getElementCount(); ++i) {
            // A fresh MessageInfo is made for each element, so a message holding a text element
            // and an image element yields two records that share msgId, sender and timestamp.
            MessageInfo info = new MessageInfo();
            info = ele2MessageInfo(info, msg, msg.getElement(i), shouldReverse);
            // ele2MessageInfo returns null for typing notifications and for face elements without
            // usable data, and those records are dropped here.
            if(info!=null){
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Returns true as soon as any custom element decodes as a typing notification; msg must not be
     * null.
     */
    public static boolean isTyping(TIMMessage msg) {
        for (int i = 0; i < msg.getElementCount(); i++) {
            if (msg.getElement(i).getType() == TIMElemType.Custom) {
                byte[] data = ((TIMCustomElem) msg.getElement(i)).getData();
                if (isTyping(data)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isTyping(byte[] data){
        try {
            // Any failure, including null data or malformed JSON, is caught below and counts as
            // not typing.
            String text = new String(data, "UTF-8");
            MessageTyping custom = new Gson().fromJson(text, MessageTyping.class);
            // Only the pair of userAction 14 and this exact actionParam counts as typing; any
            // other custom JSON is treated as an ordinary custom message.
            if (custom != null && custom.userAction == 14 && TextUtils.equals(custom.actionParam, "EIMAMSG_InputStatus_Ing")) {
                return true;
            }
        } catch (Exception e) {
            Logger.e(TAG, "parse json error");
            return false;
        }

        return false;
    }

    private static MessageInfo ele2MessageInfo(MessageInfo info, TIMMessage msg, TIMElem ele, boolean shouldReverse) {
        String user = msg.getSender();
        info.setMsgId(msg.getMsgId());
        info.setFromUser(user);
        // The SDK timestamp is in seconds and is scaled to milliseconds, so 12 becomes 12000.
        info.setTimestamp(msg.timestamp() * 1000);
        // Self is decided by comparing the sender with the logged-in user, and the sound, video
        // and file branches below depend on this flag.
        info.setSelf(user.equals(TIMManager.getInstance().getLoginUser()));
        TIMElemType type = ele.getType();
        if (type == TIMElemType.Custom) {
            TIMCustomElem customMsg = (TIMCustomElem) ele;
            // "typing" notifications are not shown as messages
            if (isTyping(customMsg.getData())) {
                return null;
            }
            // The code is set here because TIMElemType2MessageInfoType has no Custom case and
            // would return -1.
            info.setMsgCode(4);
            info.setExtra("[自定义消息]");
        } else {
            if (type == TIMElemType.Text) {
                TIMTextElem textele = (TIMTextElem) ele;
                info.setExtra(textele.getText());
            } else if (type == TIMElemType.Face) {
                TIMFaceElem faceEle = (TIMFaceElem) ele;
                // Face elements with an index below 1 or with no data give null, so the caller
                // leaves them out of its list.
                if (faceEle.getIndex() < 1 || faceEle.getData() == null) {
                    Logger.e("bhx", "faceEle data is null or index<1");
                    return null;
                }
                info.setExtra("[自定义表情]");
            } else if (type == TIMElemType.Sound) {
                TIMSoundElem snEle = (TIMSoundElem) ele;
                // Only received sounds are downloaded, into RECORD_DOWNLOAD_DIR under the element
                // uuid, and only when that file is not there yet; the download runs in the
                // background and only failures are logged.
                if (!info.isIsSelf()) {
                    String path = Constants.RECORD_DOWNLOAD_DIR + snEle.getUuid();
                    File file = new File(path);
                    if (!file.exists()) {
                        snEle.getSoundToFile(path, new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                Logger.e("bhx", code + ":" + desc);
                            }

                            @Override
                            public void onSuccess() {
                            }
                        });
                    }
                }
                info.setExtra("[语音]");
            } else if (type == TIMElemType.Image) {
                TIMImageElem imgEle = (TIMImageElem) ele;
                String path = imgEle.getPath();
                if (info.isIsRead() && !TextUtils.isEmpty(path)) {
                    ImageUtil.getImageSize(path);
                } else {
                    List<TIMImage> imageList = imgEle.getImageList();
                    for (int i = 0; i < imageList.size(); ++i) {
                        imageList.get(i).getType();
                    }
                }

                info.setExtra("[图片]");

            } else if (type == TIMElemType.Video) {
                TIMVideoElem videoEle = (TIMVideoElem) ele;
                // A sent video that still has a local snapshot path points at its local video
                // file; otherwise the URI is the expected download path under VIDEO_DOWNLOAD_DIR,
                // which this method neither checks nor downloads.
                if (info.isIsSelf() && !TextUtils.isEmpty(videoEle.getSnapshotPath())) { //发出去的
                    ImageUtil.getImageSize(videoEle.getSnapshotPath());
                    info.setDataUri(FileUtil.getUriFromPath(videoEle.getVideoPath()));
                } else { //收到的
                    TIMVideo videoinfo = videoEle.getVideoInfo();
                    info.setDataUri(Uri.parse(Constants.VIDEO_DOWNLOAD_DIR + videoinfo.getUuid()));
                }
                info.setExtra("[视频]");
            } else if (type == TIMElemType.File) {
                TIMFileElem fileEle = (TIMFileElem) ele;
                String filename = fileEle.getUuid();
                if (TextUtils.isEmpty(filename))
                    filename = System.currentTimeMillis() + fileEle.getFileName();
                String destPath = Constants.FILE_DOWNLOAD_DIR + filename;
                // For received files, status 5 means the file is not yet at destPath and 6 means
                // it is already there.
                if (!info.isIsSelf()) {
                    File file = new File(destPath);
                    if (!file.exists()) {
                        info.setStatus(5);
                    } else {
                        info.setStatus(6);
                    }
                } else {
                    // For sent files with no local path, a download into destPath is started;
                    // otherwise status 2 is set here and may be replaced by the send-state step
                    // below.
                    if (TextUtils.isEmpty(fileEle.getPath()))
                        fileEle.getToFile(destPath, new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                Logger.e("MessageInfoUtil getToFile", code + ":" + desc);
                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                    else info.setStatus(2);
                }
                info.setExtra("[文件]");
            }
            // Every non-custom element gets its code from the mapping, including types with no
            // branch above; Location gives 6, GroupTips gives 256 and unmapped types give -1.
            info.setMsgCode(TIMElemType2MessageInfoType(ele.getType()));
        }

        // Only messages sent by self get a send status: Sending gives 1, SendSucc gives 2 and
        // SendFail gives 3, and any other state leaves the value set earlier.
        if (info.isIsSelf()) {
            if (msg.status() == TIMMessageStatus.SendFail) {
                info.setStatus(3);
            } else if (msg.status() == TIMMessageStatus.SendSucc) {
                info.setStatus(2);
            } else if (msg.status() == TIMMessageStatus.Sending) {
                info.setStatus(1);
            }
        }

        return info;
    }

    /**
     * Custom has no case here and falls to -1, which is why custom elements are coded 4 elsewhere.
     */
    private static int TIMElemType2MessageInfoType(TIMElemType type) {
        switch (type) {
            case Text:
                return 1;
            case Image:
                return 2;
            case Sound:
                return 3;
            case Video:
                return 288;
            case File:
                return 5;
            case Location:
                return 6;
            case Face:
                return 7;
            case GroupTips:
                return 256;
            default:
                return -1;
        }
    }


    /**
     * Works like the overload that takes shouldReverse but goes through the public
     * ele2MessageInfo, which builds JSON content and does not filter typing notifications.
     */
    public static List<MessageInfo> TIMMessages2MessageInfos(List<TIMMessage> messages) {
        if (messages == null) return null;

        List<MessageInfo> infos = new ArrayList<>();
        for (int i = 0; i < messages.size(); ++i) {
            List<MessageInfo> msgInfos = TIMMessage2MessageInfo(messages.get(i));
            if (msgInfos != null)
                infos.addAll(msgInfos);
        }
        return infos;
    }

    public static List<MessageInfo> TIMMessage2MessageInfo(TIMMessage msg) {
        // The same skip rules as the other overload: null, deleted or element-less messages give
        // null.
        if (msg == null || msg.status() == TIMMessageStatus.HasDeleted || msg.getElementCount() == 0) return null;
        List<MessageInfo> infos = new ArrayList<>();
        for (int i = 0; i < msg.getElementCount(); ++i) {
            MessageInfo info = new MessageInfo();
            info = ele2MessageInfo(info, msg, msg.getElement(i));
            if(info!=null){
                infos.add(info);
            }
        }
        return infos;
    }

    public static MessageInfo ele2MessageInfo(MessageInfo info, TIMMessage msg, TIMElem ele) {
        // Null info, null msg or a message without elements gives null; ele itself is not checked
        // and must not be null.
        if (info == null || msg == null || msg.getElementCount() == 0) return null;
        String user = msg.getSender();
        info.setMsgId(msg.getMsgId());
        info.setFromUser(user);
        // The SDK timestamp is in seconds and is scaled to milliseconds, as in the overload that
        // takes shouldReverse.
        info.setTimestamp(msg.timestamp() * 1000);
        info.setSelf(user.equals(TIMManager.getInstance().getLoginUser()));
        TIMElemType type = ele.getType();
        // Only Text, Image, Sound and Custom elements get a code and content; any other type
        // returns with just id, sender, timestamp and self flag set.
        if (type == TIMElemType.Text) {
            JSONObject jsonObject = new JSONObject();
            TIMTextElem textEle = (TIMTextElem) ele;
            info.setExtra(textEle.getText());
            // The read flag is copied from the SDK message only in this text branch.
            info.setRead(msg.isRead());
            info.setMsgCode(1);
            jsonObject.put("text", textEle.getText());
            info.setMsgContent(jsonObject);
        } else if (type == TIMElemType.Image) {
            JSONObject jsonObject = new JSONObject();
            TIMImageElem imgEle = (TIMImageElem) ele;
            // For sent images the thumbnail and large SDK image objects are stored as they are;
            // localImage becomes a width, height and url object pointing at IMAGE_LARGE_DIR plus
            // uuid when that cached file exists, and otherwise it is the large SDK image itself.
            if (user.equals(TIMManager.getInstance().getLoginUser())) {
                for (TIMImage img : imgEle.getImageList()) {
                    if (img.getType() == TIMImageType.Thumb) {
                        jsonObject.put("thumbImage", img);
                    } else if (img.getType() == TIMImageType.Large) {
                        jsonObject.put("largeImage", img);
                        String dataPath = Constants.IMAGE_LARGE_DIR + img.getUuid();
                        File file = new File(dataPath);
                        if (file.exists()) {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("width", img.getWidth());
                            jsonObject1.put("height", img.getHeight());
                            jsonObject1.put("url", dataPath);
                            jsonObject.put("localImage", jsonObject1);
                        } else {
                            jsonObject.put("localImage", img);
                        }
                    }
                }
                info.setMsgContent(jsonObject);
            } else {
                // For received images, the thumbnail and large entries each hold width, height and
                // the remote URL, and a download into the matching local directory is started when
                // no cached file exists; the stored url stays remote either way.
                for (TIMImage img : imgEle.getImageList()) {
                    if (img.getType() == TIMImageType.Thumb) {
                        String dataPath = Constants.IMAGE_THUMB_DIR + img.getUuid();
                        File file = new File(dataPath);
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("width", img.getWidth());
                        jsonObject1.put("height", img.getHeight());
                        jsonObject1.put("url", img.getUrl());
                        if (!file.exists()) {
                            img.getImage(dataPath,new TIMCallBack() {
                                @Override
                                public void onError(int code, String desc) {
                                    Logger.e("bhx","getImage failed. code: " + code + " errmsg: " + desc);
                                }

                                @Override
                                public void onSuccess() {
                                    Logger.e("bhx","getImage success");
                                }
                            });
                        }
                        jsonObject.put("thumbImage", jsonObject1);
                    } else if (img.getType() == TIMImageType.Large) {
                        String dataPath = Constants.IMAGE_LARGE_DIR + img.getUuid();
                        File file = new File(dataPath);
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("width", img.getWidth());
                        jsonObject1.put("height", img.getHeight());
                        jsonObject1.put("url", img.getUrl());
                        if (!file.exists()) {
                            img.getImage(dataPath,new TIMCallBack() {
                                @Override
                                public void onError(int code, String desc) {
                                    Logger.e("bhx","getImage failed. code: " + code + " errmsg: " + desc);
                                }

                                @Override
                                public void onSuccess() {
                                    Logger.e("bhx","getImage success");
                                }
                            });
                        }
                        jsonObject.put("largeImage", jsonObject1);
                    }
                    info.setMsgContent(jsonObject);
                }
            }

            info.setMsgCode(2);
            info.setExtra("[图片]");
        } else if (type == TIMElemType.Sound) {
            JSONObject jsonObject = new JSONObject();

            TIMSoundElem sndEle = (TIMSoundElem) ele;
            // Sent sounds use the element's own path; received sounds use RECORD_DOWNLOAD_DIR plus
            // uuid, and when that file is missing the dataPath key is only added by the download
            // callback, after this method has returned.
            if (user.equals(TIMManager.getInstance().getLoginUser())) {
                jsonObject.put("dataPath", sndEle.getPath());
            } else {
                String dataPath = Constants.RECORD_DOWNLOAD_DIR + sndEle.getUuid();
                Logger.i("bhx","音频地址："+dataPath);
                File file = new File(dataPath);
                if (!file.exists()) {
                    sndEle.getSoundToFile(dataPath, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            Logger.e("bhx", code + ":" + desc);
                        }

                        @Override
                        public void onSuccess() {
                            Logger.e("bhx", "音频下载到本地成功");
                            // This puts the key into the same object already set as msgContent, so
                            // a later read of the content can see it.
                            jsonObject.put("dataPath", dataPath);
                        }
                    });
                } else {
                    jsonObject.put("dataPath", dataPath);
                }
            }
            // The duration and size come straight from the SDK element, and voicePlayType is
            // always 3 for every sound message.
            jsonObject.put("duration", sndEle.getDuration());
            jsonObject.put("size", sndEle.getDataSize());
            jsonObject.put("voicePlayType", 3);
            info.setMsgCode(3);
            info.setMsgContent(jsonObject);
            info.setExtra("[语音]");
        }else if (type == TIMElemType.Custom) {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            TIMCustomElem customEle = (TIMCustomElem) ele;
            Logger.e("bhx", "自定义消息+++---===" + customEle);

            // The ext bytes are decoded with the platform default charset and stored with desc as
            // they are.
            String extension = new String(customEle.getExt());
            String desc = customEle.getDesc();

            // Data that is not a JSON object leaves the content null. This overload does not
            // filter typing notifications.
            JSONObject jsonmsg = null;
            try {
                jsonmsg = JSONObject.parseObject(new String(customEle.getData()));
            } catch (Exception e) {
                // 非JSON对象的自定义数据不解析
            }
            info.setExt(extension);
            info.setDesc(desc);
            info.setMsgContent(jsonmsg);
            info.setMsgCode(4);
            info.setExtra("[自定义消息]");
        }

        return info;
    }
}
