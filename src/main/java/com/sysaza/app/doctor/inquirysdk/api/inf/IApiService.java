/*
 * Declares Retrofit endpoints for the inquiry service; each method only builds a Call, and nothing
 * is sent until the caller runs it with execute or enqueue. Paths are relative, so they resolve
 * against whatever base URL the Retrofit instance is built with. The rp endpoints take a
 * caller-built JSON RequestBody plus accessKey and sign query parameters, and send a url_name
 * header with the other headers; the contact-list calls send url_name contact instead. Some
 * replies arrive wrapped in BaseEntity, while PhoneCallResponseBean, InquiryResult and
 * ConversationResponse are read as the whole response body.
 */
package com.sysaza.app.doctor.inquirysdk.api.inf;

import com.sysaza.app.doctor.bean.RoomBean;
import com.sysaza.app.doctor.bean.UserSigBean;
import com.sysaza.app.doctor.inquirysdk.base.BaseEntity;
import com.sysaza.app.doctor.inquirysdk.bean.AuthenticationBean;
import com.sysaza.app.doctor.inquirysdk.bean.ConversationResponse;
import com.sysaza.app.doctor.inquirysdk.bean.InquiryResult;
import com.sysaza.app.doctor.inquirysdk.bean.InquiryResultBean;
import com.sysaza.app.doctor.inquirysdk.bean.MedicineResponseBean;
import com.sysaza.app.doctor.inquirysdk.bean.PhoneCallResponseBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IApiService {
    /**
     * 获取用户userSig
     *
     * @param userId
     * @return
     */
    @GET("initial/getUserSig")
    @Headers({"Content-Type:application/json;charset=utf-8"})
    Call<BaseEntity<UserSigBean>> getUserSig(@Query("userId") String userId);
    /**
     * 用户身份验证
     *
     * @param userId
     * @param accessKey
     * @param sign
     * @return
     */
    @FormUrlEncoded
    @POST("auth/login")
    Call<BaseEntity<AuthenticationBean>> getIdentity(@Field("userId") String userId, @Field("accessKey") String accessKey, @Field("sign") String sign);

    /**
     * 获取房间号和房间状态
     *
     * @param inquiryId
     * @param userId
     * @param doctorId
     * @return
     */
    @GET("initial/getRoomId")
    @Headers({"Content-Type:application/json;charset=utf-8"})
    Call<BaseEntity<RoomBean>> getRoomId(@Query("inquiryId") String inquiryId, @Query("userId") String userId, @Query("doctorId") String doctorId);


    /**
     * 获取远程问诊信息
     *
     * @param json            {
     *                        "clientId":"",
     *                        "clientUserId":"",
     *                        "doctorId":"",
     *                        "time":"",// 时间
     *                        "bizEnv":""
     *                        }
     * @param accessKey       固定值
     * @param sign 签名
     */
    @Headers({
            "url_name:rp",
            "Content-Type:application/json",
            "Accept:application/json"
    })
    @POST("api/rp/inquiry/create")
    Call<BaseEntity<InquiryResultBean>> createInquiry(@Body RequestBody json, @Query("accessKey") String accessKey, @Query("sign") String sign);

    /**
     * 绑定小号
     *
     * @param json
     * @param accessKey
     * @param sign
     * @return
     */
    @Headers({
            "url_name:rp",
            "Content-Type:application/json",
            "Accept:application/json"
    })
    @POST("api/rp/phone/bindPstn")
    Call<PhoneCallResponseBean> bindPrivacyNumber(@Body RequestBody json, @Query("accessKey") String accessKey, @Query("sign") String sign);

    /**
     * 结束通话
     *
     * @param json
     * @param accessKey
     * @return
     */
    @Headers({
            "url_name:rp",
            "Content-Type:application/json",
            "Accept:application/json"
    })
    @POST("api/rp/phone/bindPstn")
    Call<PhoneCallResponseBean> hangupPhone(@Body RequestBody json, @Query("accessKey") String accessKey, @Query("sign") String sign);

    /**
     * 终止当前问诊
     *
     * @param json
     * @param accessKey
     * @param sign
     * @return
     */
    @Headers({
            "url_name:rp",
            "Content-Type:application/json",
            "Accept:application/json"
    })
    @POST("api/rp/inquiry/end")
    Call<InquiryResult> endInquiry(@Body RequestBody json, @Query("accessKey") String accessKey, @Query("sign") String sign);


    /**
     * Posts a caller-built JSON body to the updateInquiryType path, signed by the accessKey and
     * sign query pair; the reply is read straight into InquiryResult rather than through
     * BaseEntity.
     */
    @Headers({
            "url_name:rp",
            "Content-Type:application/json",
            "Accept:application/json"
    })
    @POST("api/rp/inquiry/updateInquiryType")
    Call<InquiryResult> updateInquiryStatus(@Body RequestBody json, @Query("accessKey") String accessKey, @Query("sign") String sign);


    /**
     * 获取问诊时间
     *
     * @param json
     * @param accessKey
     * @param sign
     * @return
     */
    @Headers({
            "url_name:rp",
            "Content-Type:application/json",
            "Accept:application/json"
    })
    @POST("api/rp/inquiry/refresh")
    Call<BaseEntity<InquiryResultBean>> refreshInquiry(@Body RequestBody json, @Query("accessKey") String accessKey, @Query("sign") String sign);


    /**
     * Posts a JSON body to createRecord and returns the inquiry id inside BaseEntity, the same
     * reply shape as createInquiry and refreshInquiry, so one handler can read
     * InquiryResultBean.getInquiryId from all three.
     */
    @Headers({
            "url_name:rp",
            "Content-Type:application/json",
            "Accept:application/json"
    })
    @POST("api/rp/inquiry/createRecord")
    Call<BaseEntity<InquiryResultBean>> createRPInquiry(@Body RequestBody json, @Query("accessKey") String accessKey, @Query("sign") String sign);



    /**
     * Posts a JSON body to creatByPrescript; the reply wraps MedicineResponseBean, which carries
     * several ids and medicineInfo as strings rather than only an inquiry id.
     */
    @Headers({
            "url_name:rp",
            "Content-Type:application/json",
            "Accept:application/json"
    })
    @POST("api/rp/inquiry/creatByPrescript")
    Call<BaseEntity<MedicineResponseBean>> createMedicineInquiry(@Body RequestBody json, @Query("accessKey") String accessKey, @Query("sign") String sign);


    /**
     * 获取会话窗列表（不考虑翻页）
     * @param doctorID
     * @return
     */
    @GET("api/yunInquiry/inquiryTalk/getTalksByDoctor")
    @Headers(value = {"url_name:contact", "Token:aaaa"})
    Call<ConversationResponse> getAllContactsList(@Query("doctorID") String doctorID);

    /**
     * 获取增量会话窗列表
     * @param time 时间戳
     * @return
     */
    @GET("api/yunInquiry/inquiryTalk/getNewTalksByDoctor")
    @Headers(value = {"url_name:contact", "Token:aaaa"})
    Call<ConversationResponse> getIncrementContactsList(@Query("timestamp") String time);


    /**
     * Posts a JSON body to responseInquiry with the same accessKey and sign query pair as the
     * other rp calls; like endInquiry and updateInquiryStatus, it yields a bare InquiryResult.
     */
    @Headers({
            "url_name:rp",
            "Content-Type:application/json",
            "Accept:application/json"
    })
    @POST("api/rp/inquiry/responseInquiry")
    Call<InquiryResult> updateResponseTime(@Body RequestBody json, @Query("accessKey") String accessKey, @Query("sign") String sign);

}
