/*
 * Builds the RetrofitCalls service with 60-second read and connect timeouts and a Simple XML
 * converter. getInstance creates one instance on first use and returns that same instance
 * afterwards. createInstanceWithNoBaseUrl builds a new instance on each call with a different base
 * URL. Both share an OkHttp client setup whose interceptor can send every request to a server
 * named in a system property.
 */
package com.melviren.network.networkhandlers;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class RetrofitHandler {
    /**
     * Stays null until the first getInstance call creates the service.
     */
    static RetrofitCalls sRetrofitCallsInstance;

    public static RetrofitCalls getInstance(){
        if (sRetrofitCallsInstance == null){
            sRetrofitCallsInstance = new Retrofit.Builder()
                    .baseUrl("https://sites.one.example")
                    .client(createOkHttpClient())
                    .addConverterFactory(SimpleXmlConverterFactory.create())
                    .build()
                    .create(RetrofitCalls.class);
        }
        return sRetrofitCallsInstance;
    }

    private static OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS);
        // The server setting: with -Done.server=http://host:port every request goes there, path and query kept.
        httpClientBuilder.addInterceptor(chain -> {
            // The property is read on every request, so setting or clearing it affects later calls
            // without rebuilding the client; an unset or unparsable value makes parse return null
            // and leaves the request unchanged.
            HttpUrl server = HttpUrl.parse(System.getProperty("one.server", ""));
            // Only the scheme, host and port are replaced, so absolute-URL endpoints are
            // redirected to the same server as base-URL ones.
            return chain.proceed(server == null ? chain.request() : chain.request().newBuilder().url(chain.request().url()
                    .newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()).build());
        });
        return httpClientBuilder.build();
    }

    /**
     * Not cached, so each call builds a new client and service; calls whose paths are relative
     * resolve against this base URL instead of the one used by getInstance.
     */
    public static RetrofitCalls createInstanceWithNoBaseUrl() {
        return new Retrofit.Builder()
                .client(createOkHttpClient())
                .baseUrl("https://pastebin.com/raw/")
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build().create(RetrofitCalls.class);
    }
}
