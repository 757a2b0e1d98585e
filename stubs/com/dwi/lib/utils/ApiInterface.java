package com.dwi.lib.utils;

import com.dwi.lib.models.AppCount;
import com.dwi.lib.models.ApplicationList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Stand-in for the "more apps" library's ApiInterface (com.dwi.lib): the service's two calls, as
 * a Retrofit interface.
 */
public interface ApiInterface {

    @GET("getAppListByCatId")
    Call<ApplicationList> getAppListByCatId(@Query("cat_id") String categoryId,
                                            @Query("account_id") String accountId);

    @FormUrlEncoded
    @POST("postApplicationCount")
    Call<AppCount> postApplicationCount(@Field("app_name") String appName,
                                        @Field("icon") String iconBase64,
                                        @Field("package_name") String packageName,
                                        @Field("account_id") String accountId);
}
