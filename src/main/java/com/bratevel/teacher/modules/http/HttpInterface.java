/*
 * Declares Retrofit endpoints for phone login. sendSmsCode requests a verification code by GET
 * with phone and type as query parameters, and loginByPhone posts the phone, the received code and
 * a third value as a URL-encoded form.
 */
package com.bratevel.teacher.modules.http;

import com.bratevel.teacher.modules.http.callback.ResponseResult;
import com.bratevel.teacher.vo.LoginAccount;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HttpInterface {

    /**
     * FormUrlEncoded is required here because Retrofit accepts Field parameters only on
     * form-encoded methods.
     */
    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded", "Accept: application/json"})
    @POST("/teacher/auth/phone")
    Call<ResponseResult<LoginAccount>> loginByPhone(
            @Field("credential") String phone,
            @Field("code") String code,
            @Field("wechatSaomaCode") String wechatSaomaCode);

    @GET("/teacher/auth/sendCode")
    Call<ResponseResult<String>> sendSmsCode(@Query("phone") String phone,
                                             @Query("type") String codeType);
}
