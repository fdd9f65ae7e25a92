/*
 * Builds Retrofit service proxies that all use one OkHttp client, set up once in the static block
 * with connect, read and write timeouts. create2 calls buildRetrofit, which makes a fresh Retrofit
 * with a lenient Gson converter on every call and stores it in the static field. It then returns a
 * proxy for the given interface.
 */
package app.network;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiClient {

    private static Retrofit retrofit;

    private static OkHttpClient httpClient;

    static {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {

                        Request original = chain.request();
                        Request.Builder builder = original.newBuilder();

                        // The builder is left unchanged, so the request goes on with the
                        // original's URL, headers and body.
                        Request request = builder.build();

                        return chain.proceed(request);
                    }
                })
                .build();
    }

    public static Object create2(Class DynamicGet) {
        return buildRetrofit().create(DynamicGet);
    }

    /**
     * Each call replaces the stored instance; the shared httpClient keeps timeouts and the
     * interceptor the same across instances.
     */
    public static Retrofit buildRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl("https://your.api.url/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();

        return retrofit;
    }


}
