/*
 * Declares the POST to api/pki/liqr/approv/pay, with the Entity_CreditReqPay body serialized by
 * the client's Gson converter and the reply left as a raw ResponseBody.
 */
package com.ixtetec.mobile.dionysos.mpsx.restApi.credit;

import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditReqPay;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RestApiCreditPay {

    @Headers({"Content-type: application/json", "Accept: */*","charset: utf-8"})
    @POST("api/pki/liqr/approv/pay")
    Call<ResponseBody> postRequestCreditPay(@Body Entity_CreditReqPay pm_data);
}
