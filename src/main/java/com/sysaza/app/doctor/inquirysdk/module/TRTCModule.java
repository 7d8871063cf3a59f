/*
 * Weex module that connects a JavaScript page to a real-time audio and video call and to the
 * inquiry REST endpoints. initRTC stores the page's callback and the refs of the local and remote
 * view components, and checks camera and microphone permission. It then posts the inquiry data
 * through createInquiry or createMedicineInquiry, chosen by business type, and builds a
 * TRTCCloudListenerImpl over the two host views. enterRoom and exitRoom drive that listener, which
 * reports back through the ITRTCNotify methods; each wraps the event as a JSON object with a
 * "type" key and sends it on the kept-alive trtcCallbacks, so initRTC must run before enterRoom,
 * exitRoom or any event. Every network call signs its request with the MD5 of the access token
 * joined to the secret key, and runs asynchronously through Retrofit's enqueue.
 */
package com.sysaza.app.doctor.inquirysdk.module;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.sysaza.app.doctor.inquirysdk.base.BaseEntity;
import com.sysaza.app.doctor.inquirysdk.bean.InquiryResult;
import com.sysaza.app.doctor.inquirysdk.bean.InquiryResultBean;
import com.sysaza.app.doctor.inquirysdk.bean.MedicineResponseBean;
import com.sysaza.app.doctor.inquirysdk.bean.ResponseTimeBean;
import com.sysaza.app.doctor.inquirysdk.bean.TIMBusinessType;
import com.sysaza.app.doctor.inquirysdk.component.TRTCLocalView;
import com.sysaza.app.doctor.inquirysdk.component.TRTCRemoteView;
import com.sysaza.app.doctor.inquirysdk.constant.ParamConfig;
import com.sysaza.app.doctor.inquirysdk.http.RetrofitManager;
import com.sysaza.app.doctor.inquirysdk.inf.ITRTCNotify;
import com.sysaza.app.doctor.inquirysdk.manager.TRTCCloudListenerImpl;
import com.sysaza.app.doctor.inquirysdk.utils.MD5Util;
import com.sysaza.app.doctor.utils.CheckPermissionUtil;
import com.sysaza.app.doctor.utils.Logger;
import com.sysaza.app.doctor.utils.SharedPreferenceUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.imsdk.TIMManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TRTCModule extends WXModule implements ITRTCNotify {
    private static final String TAG = TRTCModule.class.getSimpleName();

    /**
     * Sent as the token argument of every API call, and also placed in front of SECRET_KEY to form
     * the MD5 signature.
     */
    private static final String ACCESS_TOKEN = "YOUR_ACCESS_TOKEN";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    /**
     * Request code passed to the permission check in initRTC; onRequestPermissionsResult treats
     * only this code as its own request.
     */
    private static final int REQ_PERMISSION_CODE = 32001;

    /**
     * Built in initRTC and built again when permission is granted, so enterRoom and exitRoom need
     * initRTC to have run first.
     */
    private TRTCCloudListenerImpl trtcCloudListener;
    /**
     * Weex component refs kept from initRTC so the permission result handler can look up the same
     * views again later.
     */
    private String localRefer, remoteRefer;
    /**
     * JS callback stored by initRTC; events and inquiry results go through invokeAndKeepAlive so
     * the same callback can fire many times.
     */
    private JSCallback trtcCallbacks;

    /**
     * Permissions checked by initRTC before the call views are wired to the listener.
     */
    List<String> permissions = Arrays.asList(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    );

    /**
     * Runs on the UI thread because it looks up components and builds the listener over their host
     * views. HOUSHI and INQUIRY both go through createInquiry, MEDICINE goes through
     * createMedicineInquiry, and any other type sends no request.
     */
    @JSMethod(uiThread = true)
    public void initRTC(int type, String inquiryData, String local, String remote, JSCallback promiseWXJSBridgeCallback) {

        trtcCallbacks = promiseWXJSBridgeCallback;
        localRefer = local;
        remoteRefer = remote;
        // The check runs before the request is posted, and its outcome arrives later in
        // onRequestPermissionsResult.
        CheckPermissionUtil.permissionsCheck((Activity) mWXSDKInstance.getContext(), permissions, REQ_PERMISSION_CODE);
        if (type == TIMBusinessType.HOUSHI.getIndex()) {
            createInquiry(inquiryData);
        } else if (type == TIMBusinessType.INQUIRY.getIndex()) {
            createInquiry(inquiryData);
        } else if (type == TIMBusinessType.MEDICINE.getIndex()) {
            createMedicineInquiry(inquiryData);
        }
        // The refs must name a TRTCLocalView and a TRTCRemoteView for these casts to hold.
        TRTCLocalView localView = (TRTCLocalView) findComponent(localRefer);
        TRTCRemoteView remoteView = (TRTCRemoteView) findComponent(remoteRefer);

        // The remote host view comes first, then the local one, then this module as the target for
        // room events.
        trtcCloudListener = new TRTCCloudListenerImpl(remoteView.getHostView(), localView.getHostView(), this);

        JSONObject jsonObject = new JSONObject();
        // Only type -1 reports init success at once; for the inquiry types the success message
        // comes from the request callback and carries the inquiryId instead.
        if (type == -1) {
            jsonObject.put("type", "init");
            jsonObject.put("content", "success");
            trtcCallbacks.invokeAndKeepAlive(jsonObject);
        }
    }

    /**
     * Runs off the UI thread and expects userId, userSign, appId and roomId in the JSON;
     * fastjson's getIntValue gives 0 for a missing appId or roomId.
     */
    @JSMethod(uiThread = false)
    public void enterRoom(JSONObject jsonObject) {
        trtcCloudListener.enterRoom(jsonObject.getString("userId"), jsonObject.getString("userSign"),
                jsonObject.getIntValue("appId"), jsonObject.getIntValue("roomId"));
        Logger.i(TAG, "进入房间" + ":userId:" + jsonObject.getString("userId") +
                " appId:" + jsonObject.getIntValue("appId") + " roomId:" + jsonObject.getIntValue("roomId"));
    }

    /**
     * The outcome is not returned here; it arrives later through onExitRoom.
     */
    @JSMethod(uiThread = false)
    public void exitRoom() {
        trtcCloudListener.exitRoom();
    }


    //RTC 相关回调：
    @Override
    public void onError(String error) {
        // The error text goes to JS as content under type rtcError, and the callback stays alive
        // for later events.
        JSONObject rtcError = new JSONObject();
        rtcError.put("type", "rtcError");
        rtcError.put("content", error);
        trtcCallbacks.invokeAndKeepAlive(rtcError);
    }

    @Override
    public void onEnterRoom(Long result) {
        // The result value from the listener is not forwarded; JS receives only the type
        // enterRoom.
        JSONObject enterRoom = new JSONObject();
        enterRoom.put("type", "enterRoom");
        Logger.i(TAG, "进入房间onEnterRoom" + ":" + enterRoom);
        trtcCallbacks.invokeAndKeepAlive(enterRoom);
    }

    @Override
    public void onExitRoom() {
        JSONObject exitRoom = new JSONObject();
        exitRoom.put("type", "exitRoom");
        Logger.i(TAG, "退出房间onExitRoom" + ":" + exitRoom);
        trtcCallbacks.invokeAndKeepAlive(exitRoom);
    }

    @Override
    public void onUserEnterRoom(String userId) {
        // The joining user's id is sent as content so the page can tell which remote user arrived.
        JSONObject onUserEnterRoom = new JSONObject();
        onUserEnterRoom.put("type", "userEnterRoom");
        onUserEnterRoom.put("content", userId);
        Logger.i(TAG, "有人进入房间onUserEnterRoom" + ":" + onUserEnterRoom);
        trtcCallbacks.invokeAndKeepAlive(onUserEnterRoom);
    }

    @Override
    public void onUserExitRoom(String userId) {
        // The leaving user's id is sent as content under type userExitRoom.
        JSONObject onUserExitRoom = new JSONObject();
        onUserExitRoom.put("type", "userExitRoom");
        onUserExitRoom.put("content", userId);
        Logger.i(TAG, "有人退出房间onUserEnterRoom" + ":" + onUserExitRoom);
        trtcCallbacks.invokeAndKeepAlive(onUserExitRoom);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only initRTC's request, with every permission granted, is an init success.
        boolean granted = requestCode == REQ_PERMISSION_CODE && grantResults.length > 0;
        // The &= keeps granted false once any single result is denied. Example: code 32001 with
        // [GRANTED, GRANTED] passes, while [GRANTED, DENIED] or an empty array does not, and then
        // nothing is sent.
        for (int grantResult : grantResults) {
            granted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "init");
            jsonObject.put("content", "success");
            Logger.i(TAG, "授权成功" + ":" + jsonObject);

            // On a full grant the listener is built again from the refs stored by initRTC before
            // JS receives init success.
            TRTCLocalView localView = (TRTCLocalView) findComponent(localRefer);
            TRTCRemoteView remoteView = (TRTCRemoteView) findComponent(remoteRefer);

            trtcCloudListener = new TRTCCloudListenerImpl(remoteView.getHostView(), localView.getHostView(), this);

            trtcCallbacks.invokeAndKeepAlive(jsonObject);
        }
        // Always passed to the base class, whether or not the permissions were granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 创建购药问诊
     */
    public void createMedicineInquiry(String inquiryData) {
        // Filled inside the async callback and sent through trtcCallbacks, so initRTC must have
        // set that callback first. On success the object carries type init, content success, the
        // six values taken from the response data, and the server code.
        final JSONObject jsonObject = new JSONObject();
        // The signature uses only the token and the secret, so it is the same for every call and
        // no request data goes into it.
        String code = ACCESS_TOKEN + SECRET_KEY;
        String sign = MD5Util.MD5(code);
        // inquiryData is sent unchanged as the JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), inquiryData);
        Call<BaseEntity<MedicineResponseBean>> call = RetrofitManager.getInstance().apiService().createMedicineInquiry(body, ACCESS_TOKEN,sign);
        call.enqueue(new Callback<BaseEntity<MedicineResponseBean>>() {
            @Override
            public void onResponse(Call<BaseEntity<MedicineResponseBean>> call, Response<BaseEntity<MedicineResponseBean>> response) {
                BaseEntity<MedicineResponseBean> body = response.body();
                // Success needs a body, the success status code and non-null data. Anything else
                // is reported as code 1, including an HTTP error, for which Retrofit gives no
                // parsed body.
                if (body != null && body.getCode() == ParamConfig.STATUS_SUCCESS && body.getData() != null) {
                    String inquiryId = body.getData().getInquiryId();
                    String clientUserId = body.getData().getClientUserId();
                    String medicineInfo = body.getData().getMedicineInfo();
                    String clientId = body.getData().getClientId();
                    String bizId = body.getData().getBizId();
                    String serverId = body.getData().getServerId();
                    Logger.i("bhx", "inquiryId===" + inquiryId + " clientUserId===" + clientUserId);
                    jsonObject.put("type", "init");
                    jsonObject.put("content", "success");
                    jsonObject.put("inquiryId", inquiryId);
                    jsonObject.put("clientUserId", clientUserId);
                    jsonObject.put("medicineInfo", medicineInfo);
                    jsonObject.put("clientId", clientId);
                    jsonObject.put("bizId", bizId);
                    jsonObject.put("serverId", serverId);
                    jsonObject.put("code", body.getCode());
                    Logger.i("bhx", "jsonObject===" + jsonObject);
                    trtcCallbacks.invokeAndKeepAlive(jsonObject);
                } else {
                    // Failure objects carry only code 1 and no type, so the page must tell them
                    // apart by code.
                    jsonObject.put("code", 1);
                    trtcCallbacks.invokeAndKeepAlive(jsonObject);
                }
            }

            @Override
            public void onFailure(Call<BaseEntity<MedicineResponseBean>> call, Throwable t) {
                // A network or parse failure is reported the same way as a rejection by the
                // server.
                Logger.e("bhx", t.getMessage());
                jsonObject.put("code", 1);
                trtcCallbacks.invokeAndKeepAlive(jsonObject);
            }
        });
    }


    /**
     * 更新问诊响应时间
     */
    @JSMethod
    public void updateInquiryResponse(String inquiryData){
        String code = ACCESS_TOKEN + SECRET_KEY;
        String sign = MD5Util.MD5(code);
        // The input is parsed into ResponseTimeBean and written back out with Gson, so only fields
        // that the bean maps reach the server.
        ResponseTimeBean inquiryResult = JSON.parseObject(inquiryData, ResponseTimeBean.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(inquiryResult));
        Call<InquiryResult> call = RetrofitManager.getInstance().apiService().updateResponseTime(body, ACCESS_TOKEN, sign);
        call.enqueue(new Callback<InquiryResult>() {
            @Override
            public void onResponse(Call<InquiryResult> call, Response<InquiryResult> response) {
                if (response.body() != null) {
                    InquiryResult body = response.body();
                    int resultCode = body.getCode();
                    String message = body.getMessage();
                    Map resultMaps = new HashMap();
                    resultMaps.put("code", resultCode);
                    resultMaps.put("message", message);
                }
            }

            @Override
            public void onFailure(Call<InquiryResult> call, Throwable t) {
                Map resultMaps = new HashMap();
                resultMaps.put("code", 1);
                resultMaps.put("message", "失败");
            }
        });

    }

    /**
     * 创建问诊
     */
    public void createInquiry(String inquiryData) {

        // Same flow as createMedicineInquiry, but on success the object carries only type,
        // content, the inquiryId and the code.
        final JSONObject jsonObject = new JSONObject();
        String code = ACCESS_TOKEN + SECRET_KEY;
        String sign = MD5Util.MD5(code);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), inquiryData);
        Call<BaseEntity<InquiryResultBean>> call = RetrofitManager.getInstance().apiService().createInquiry(body, ACCESS_TOKEN,sign);
        call.enqueue(new Callback<BaseEntity<InquiryResultBean>>() {
            @Override
            public void onResponse(Call<BaseEntity<InquiryResultBean>> call, Response<BaseEntity<InquiryResultBean>> response) {
                BaseEntity<InquiryResultBean> body = response.body();
                if (body != null && body.getCode() == ParamConfig.STATUS_SUCCESS && body.getData() != null) {
                    String inquiryId = body.getData().getInquiryId();
                    jsonObject.put("type", "init");
                    jsonObject.put("content", "success");
                    jsonObject.put("inquiryId", inquiryId);
                    jsonObject.put("code", body.getCode());

                    trtcCallbacks.invokeAndKeepAlive(jsonObject);
                } else {
                    jsonObject.put("code", 1);
                    trtcCallbacks.invokeAndKeepAlive(jsonObject);
                }
            }

            @Override
            public void onFailure(Call<BaseEntity<InquiryResultBean>> call, Throwable t) {
                Logger.e("bhx", t.getMessage());
                jsonObject.put("code", 1);
                trtcCallbacks.invokeAndKeepAlive(jsonObject);
            }
        });
    }

    /**
     * 刷新问诊ID
     */
    @JSMethod(uiThread = false)
    public void refreshRPInquiry(String inquiryData, JSCallback promiseWXJSBridgeCallback) {

        // Replies on the callback passed in, not on trtcCallbacks, so it does not depend on
        // initRTC having run.
        final JSONObject jsonObject = new JSONObject();
        String code = ACCESS_TOKEN + SECRET_KEY;
        String sign = MD5Util.MD5(code);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), inquiryData);
        Call<BaseEntity<InquiryResultBean>> call = RetrofitManager.getInstance().apiService().refreshInquiry(body, ACCESS_TOKEN,sign);
        call.enqueue(new Callback<BaseEntity<InquiryResultBean>>() {
            @Override
            public void onResponse(Call<BaseEntity<InquiryResultBean>> call, Response<BaseEntity<InquiryResultBean>> response) {
                BaseEntity<InquiryResultBean> body = response.body();
                if (body != null && body.getCode() == ParamConfig.STATUS_SUCCESS && body.getData() != null) {
                    String inquiryId = body.getData().getInquiryId();

                    // The id is stored under the logged-in IM user's id followed by
                    // doctor_inquiryId, the same key getRpInquiryID reads, so each user keeps
                    // their own id.
                    SharedPreferenceUtil.put(mWXSDKInstance.getContext(), TIMManager.getInstance().getLoginUser() + "doctor_inquiryId", inquiryId);
                    jsonObject.put("inquiryId", inquiryId);
                    jsonObject.put("code", body.getCode());
                    promiseWXJSBridgeCallback.invokeAndKeepAlive(jsonObject);
                } else {
                    jsonObject.put("code", 1);
                    promiseWXJSBridgeCallback.invokeAndKeepAlive(jsonObject);
                    // On any failure the stored id is reset to an empty string, so getRpInquiryID
                    // then returns an empty string.
                    SharedPreferenceUtil.put(mWXSDKInstance.getContext(), TIMManager.getInstance().getLoginUser() + "doctor_inquiryId", "");
                }
            }

            @Override
            public void onFailure(Call<BaseEntity<InquiryResultBean>> call, Throwable t) {
                Logger.e("bhx", t.getMessage());
                jsonObject.put("code", 1);
                promiseWXJSBridgeCallback.invokeAndKeepAlive(jsonObject);
                SharedPreferenceUtil.put(mWXSDKInstance.getContext(), TIMManager.getInstance().getLoginUser() + "doctor_inquiryId", "");
            }
        });
    }

    /**
     * 创建RP问诊ID
     */
    @JSMethod(uiThread = false)
    public void createRPInquiry(String inquiryData, JSCallback promiseWXJSBridgeCallback) {

        // Same flow as refreshRPInquiry against the create endpoint; it writes the same per-user
        // preference key, or clears it on failure.
        final JSONObject jsonObject = new JSONObject();
        String code = ACCESS_TOKEN + SECRET_KEY;
        String sign = MD5Util.MD5(code);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), inquiryData);
        Call<BaseEntity<InquiryResultBean>> call = RetrofitManager.getInstance().apiService().createRPInquiry(body, ACCESS_TOKEN, sign);
        call.enqueue(new Callback<BaseEntity<InquiryResultBean>>() {
            @Override
            public void onResponse(Call<BaseEntity<InquiryResultBean>> call, Response<BaseEntity<InquiryResultBean>> response) {
                BaseEntity<InquiryResultBean> body = response.body();
                if (body != null && body.getCode() == ParamConfig.STATUS_SUCCESS && body.getData() != null) {
                    String inquiryId = body.getData().getInquiryId();
                    SharedPreferenceUtil.put(mWXSDKInstance.getContext(), TIMManager.getInstance().getLoginUser() + "doctor_inquiryId", inquiryId);
                    jsonObject.put("inquiryId", inquiryId);
                    jsonObject.put("code", body.getCode());
                    promiseWXJSBridgeCallback.invokeAndKeepAlive(jsonObject);
                } else {
                    SharedPreferenceUtil.put(mWXSDKInstance.getContext(), TIMManager.getInstance().getLoginUser() + "doctor_inquiryId", "");
                    jsonObject.put("code", 1);
                    promiseWXJSBridgeCallback.invokeAndKeepAlive(jsonObject);
                }
            }

            @Override
            public void onFailure(Call<BaseEntity<InquiryResultBean>> call, Throwable t) {
                Logger.e("bhx", t.getMessage());
                SharedPreferenceUtil.put(mWXSDKInstance.getContext(), TIMManager.getInstance().getLoginUser() + "doctor_inquiryId", "");
                jsonObject.put("code", 1);
                promiseWXJSBridgeCallback.invokeAndKeepAlive(jsonObject);

            }
        });
    }


    /**
     * 获取RpInquiryID
     */
    @JSMethod(uiThread = false)
    public void getRpInquiryID(JSCallback promiseWXJSBridgeCallback) {
        // Gives an empty string when no id was stored or when the last create or refresh failed.
        String inquiry_id = (String) SharedPreferenceUtil.get(mWXSDKInstance.getContext(), TIMManager.getInstance().getLoginUser() + "doctor_inquiryId", "");
        promiseWXJSBridgeCallback.invokeAndKeepAlive(inquiry_id);
    }


    /**
     * 修改问诊类型
     */
    @JSMethod(uiThread = false)
    public void updateInquiryType(String inquiryData) {
        final Map resultMaps = new HashMap();
        String code = ACCESS_TOKEN + SECRET_KEY;
        String sign = MD5Util.MD5(code);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), inquiryData);
        // Posts inquiryData unchanged to the status endpoint with the shared signature; the method
        // takes no JS callback, and it logs success and network failure.
        Call<InquiryResult> call = RetrofitManager.getInstance().apiService().updateInquiryStatus(body, ACCESS_TOKEN, sign);
        call.enqueue(new Callback<InquiryResult>() {
            @Override
            public void onResponse(Call<InquiryResult> call, Response<InquiryResult> response) {
                // Only a body carrying the success status counts as success; any other code takes
                // the else branch.
                if (response.body() != null && response.body().getCode() == ParamConfig.STATUS_SUCCESS) {
                    InquiryResult inquiryResult = response.body();
                    int code = inquiryResult.getCode();
                    String message = inquiryResult.getMessage();
                    resultMaps.put("code", code);
                    resultMaps.put("message", message);
                    Logger.i(TAG, "修改成功");

                } else {
                    resultMaps.put("code", 1);
                }
            }

            @Override
            public void onFailure(Call<InquiryResult> call, Throwable t) {
                Map resultMaps = new HashMap();
                resultMaps.put("code", 1);
                resultMaps.put("message", "修改失败");
                Logger.e("bhx", "修改失败");
            }
        });
    }

    /**
     * 结束问诊
     */
    @JSMethod
    public void finishInquiry(String inquiryData) {
        final Map resultMaps = new HashMap();
        String code = ACCESS_TOKEN + SECRET_KEY;
        String sign = MD5Util.MD5(code);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), inquiryData);
        // Posts inquiryData unchanged to the end endpoint with the shared signature; the method
        // takes no JS callback.
        Call<InquiryResult> call = RetrofitManager.getInstance().apiService().endInquiry(body, ACCESS_TOKEN, sign);
        call.enqueue(new Callback<InquiryResult>() {
            @Override
            public void onResponse(Call<InquiryResult> call, Response<InquiryResult> response) {
                if (response.body() != null && response.body().getCode() == ParamConfig.STATUS_SUCCESS) {
                    InquiryResult body = response.body();
                    int code = body.getCode();
                    String message = body.getMessage();
                    resultMaps.put("code", code);
                    resultMaps.put("message", message);

                } else {
                    resultMaps.put("code", 1);

                }
            }

            @Override
            public void onFailure(Call<InquiryResult> call, Throwable t) {
                Map resultMaps = new HashMap();
                resultMaps.put("code", 1);
                resultMaps.put("message", "失败");

            }
        });
    }

    @JSMethod(uiThread = true)
    public void jump() {
    }

    /**
     * Closes the page by finishing its Activity, so the Weex context must be an Activity.
     */
    @JSMethod
    public void backPress() {
        ((Activity) mWXSDKInstance.getContext()).finish();
    }


}
