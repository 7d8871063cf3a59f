/*
 * Declares two Retrofit endpoints that return Call instead of Observable, so callers enqueue or
 * execute them directly rather than through BaseModel.operation.
 */
package com.sysaza.app.doctor.api.inf;

import com.sysaza.app.doctor.bean.UploadResultBean;
import com.sysaza.app.doctor.inquirysdk.base.BaseEntity;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * 公共接口
 *
 */

public interface IApiService {

    @POST("api/peachLogin/doctor/validateDoctorToken")
    @Headers({"url_name:login","Content-Type:application/json","Accept:application/json"})
    Call<BaseEntity> verifyToken(@Body RequestBody body);

    /**
     * Multipart upload: options go into the query string and the single part carries the file. The
     * reply is converted into UploadResultBean.
     */
    @Multipart
    @POST("api/sys/file")
    @Headers("url_name:file")
    Call<UploadResultBean> uploadMapFile(@QueryMap Map<String, String> options, @Part MultipartBody.Part part);

}
