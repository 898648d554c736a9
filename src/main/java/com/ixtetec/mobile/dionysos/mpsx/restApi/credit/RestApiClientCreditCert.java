/*
 * Keeps one Retrofit client, built on first use, for the credit certificate mid request and hands
 * out its RestApiCreditCert proxy statically. The constructor wires an OkHttp client with a BASIC
 * logging interceptor tagged "CreditCert log:", Gson conversion and the base URL. It then stores
 * the proxy for getapiCreditCert.
 */
package com.ixtetec.mobile.dionysos.mpsx.restApi.credit;

import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestApiClientCreditCert {

    private static RestApiClientCreditCert instance = null;
    private static RestApiCreditCert apiCreditCert;
    private RestApiClientCreditCert(String baseUrl)
    {
        Retrofit retrofit;

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptorCreditCert())
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        this.apiCreditCert = retrofit.create(RestApiCreditCert.class);
    }


    /**
     * A baseUrl passed after the first call is ignored until release() clears the instance.
     */
    public static RestApiClientCreditCert getInstance(String baseUrl)
    {
        if(instance == null)
        {
            instance = new RestApiClientCreditCert(baseUrl);
        }

        return instance;
    }

    private HttpLoggingInterceptor httpLoggingInterceptorCreditCert()
    {

        HttpLoggingInterceptor logging = null;

        logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger()
        {
            @Override
            public void log(String message)
            {
                Log.i("CreditCert log:","" + message);
            }
        });

        // Level BASIC logs only the request line and the response status line with size and
        // timing, not headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        return  logging;
    }

    public static RestApiCreditCert getapiCreditCert()
    {
        return apiCreditCert;
    }

    public static void release()
    {
        if(instance != null)
        {
            instance = null;
        }
    }
}
