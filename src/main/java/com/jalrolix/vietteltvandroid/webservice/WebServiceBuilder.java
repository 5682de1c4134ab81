/*
 * Builds one OkHttp client and one Retrofit instance, then hands out the four service interfaces
 * from a single shared object. getInstance creates the object lazily under a class lock, but the
 * services exist only after initServices runs, and each getter returns null before that. Calling
 * initServices again replaces all four services with ones from a new client.
 */
package com.jalrolix.vietteltvandroid.webservice;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class WebServiceBuilder {
    /**
     * 60 * 1000 ms is 60 seconds, the limit both to open a connection and between reads.
     */
    private static final int CONNECTION_TIME_OUT = 60 * 1000;
    private static final int READ_TIME_OUT = 60 * 1000;
    private static WebServiceBuilder mInstance;

    private AccountService mAccountService;
    private ContentService mContentService;
    private PaymentService mPaymentService;
    private TopupService mTopupService;

    public static WebServiceBuilder getInstance() {
        synchronized (WebServiceBuilder.class) {
            if (mInstance == null) {
                mInstance = new WebServiceBuilder();
            }
        }
        return mInstance;
    }

    /**
     * The system property "vietteltv.baseUrl" points the app at another server, such as the stub
     * server of a test run.
     */
    private String getBaseUrl(){
        // Retrofit rejects a base URL whose path does not end in "/", so any value set through the
        // property must end with one.
        return System.getProperty("vietteltv.baseUrl", "https://ott.example/");
    }
    public void initServices() {

        OkHttpClient okHttpClient;
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(1);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(loggingInterceptor)
                .build();


        // Converter order matters: scalars comes first and takes String and primitive bodies, so
        // Single<String> methods get raw text, and Gson handles every other type.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // All four services share this client and Retrofit instance, and so the same base URL,
        // timeouts and converters.
        mAccountService = retrofit.create(AccountService.class);
        mContentService = retrofit.create(ContentService.class);
        mPaymentService = retrofit.create(PaymentService.class);
        mTopupService = retrofit.create(TopupService.class);
    }

    public AccountService getAccountService() {
        return mAccountService;
    }

    public ContentService getContentService() {
        return mContentService;
    }

    public PaymentService getPaymentService() {
        return mPaymentService;
    }


    public TopupService getTopupService() {
        return mTopupService;
    }
}
