/*
 * Builds one shared OkHttpClient in a static initializer and creates Retrofit service proxies on
 * top of it. Each createService call builds a new Retrofit with a lenient Gson converter and that
 * same client, and stores it in the static retrofit field. All services therefore share one
 * connection pool, one set of timeouts and one interceptor chain.
 */
package net.ellazo;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitClient {
    private static Retrofit retrofit = null;
    private static OkHttpClient httpClient;


    static {

        // Connect and write time out after 15 s, read after 30 s, and a whole call after 60 s.
        // Only HTTP/1.1 is offered, and OkHttp sends pings only on HTTP/2 and WebSocket
        // connections. Connection failures are retried by OkHttp itself, apart from the call-level
        // retries in RetryCallback.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .callTimeout(60, TimeUnit.SECONDS)
                .pingInterval(30, TimeUnit.SECONDS)
                .protocols(ListFactory.wrapInList(Protocol.HTTP_1_1))
                .retryOnConnectionFailure(true)
                .addInterceptor(new Interceptor() {
                    // Passes each request on unchanged; newBuilder().build() produces an
                    // equivalent copy of the original.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();

                        Request request = original.newBuilder()
                                .build();

                        return chain.proceed(request);
                    }
                });

        httpClient = builder.build();

    }
    public static <T> T createService(Class<T> serviceClass) {
        Retrofit retrofit = buildRetrofit();
        return retrofit.create(serviceClass);
    }


    /**
     * Overwrites the static retrofit field on every call. setLenient lets Gson accept loosely
     * formed JSON, such as unquoted names or single-quoted strings.
     */
    public static Retrofit buildRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl("https://your.api.url/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder()
                                .setLenient()
                                .create()
                ))
                .build();
        return retrofit;
    }

}
