/*
 * Builds a Retrofit client for an interface such as ApiService against the given base URL. Each
 * call makes a new OkHttpClient that bypasses any system proxy, gives up after 30 seconds of
 * connecting, reading or writing, and decodes bodies with Gson.
 */
package app.remote;

import okhttp3.OkHttpClient;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {
    public static <S> S createService(Class<S> serviceClass, String url) {

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

            clientBuilder.proxy(Proxy.NO_PROXY);


        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();


        Retrofit.Builder builder =
                new Retrofit.Builder();
                        // Retrofit rejects a base URL whose path does not end in "/".
                        builder.baseUrl(url);
                        builder.addConverterFactory(GsonConverterFactory.create());
                        builder.client(client);

        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);

    }
}
