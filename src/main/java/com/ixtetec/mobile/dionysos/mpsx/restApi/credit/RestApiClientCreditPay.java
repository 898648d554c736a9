/*
 * Lazily builds a Retrofit client for the credit pay endpoint and exposes the generated
 * RestApiCreditPay proxy through a static getter. Callers must run getInstance with a base URL
 * before getapiCreditPay, which returns null until then.
 */
package com.ixtetec.mobile.dionysos.mpsx.restApi.credit;

import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestApiClientCreditPay {

    private static RestApiClientCreditPay instance = null;
    private static RestApiCreditPay apiCreditPay;
    private RestApiClientCreditPay(String baseUrl)
    {
        Retrofit retrofit;

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptorCreditPay())
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // The proxy lives in a static field, so getapiCreditPay can return it without any instance
        // reference.
        this.apiCreditPay = retrofit.create(RestApiCreditPay.class);
    }


    /**
     * Only the first baseUrl since the last release() takes effect.
     */
    public static RestApiClientCreditPay getInstance(String baseUrl)
    {
        if(instance == null)
        {
            instance = new RestApiClientCreditPay(baseUrl);
        }

        return instance;
    }

    private HttpLoggingInterceptor httpLoggingInterceptorCreditPay()
    {

        HttpLoggingInterceptor logging = null;

        logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger()
        {
            @Override
            public void log(String message)
            {
                Log.i("CreditPay log:","" + message);
            }
        });

        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        return  logging;
    }

    public static RestApiCreditPay getapiCreditPay()
    {
        return apiCreditPay;
    }

    /**
     * Clearing instance makes the next getInstance build a new client and replace apiCreditPay;
     * until then the previous proxy is still returned.
     */
    public static void release()
    {
        if(instance != null)
        {
            instance = null;
        }
    }
}
