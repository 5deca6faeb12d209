package app.remote;

import e4.x_2;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import p4.m_2;

public class ServiceFactory {
    /**
     * Builds a new client and service on every call; nothing is cached between calls.
     */
    public static <S> S createService(Class<S> serviceClass, String url) {

        x_2.b_2 clientBuilder = new x_2.b_2();

            // Proxy.NO_PROXY makes connections go direct, bypassing any proxy configured on the
            // device.
            clientBuilder.c(Proxy.NO_PROXY);


        // Three separate timeouts, each 30 seconds.
        clientBuilder.b(30, TimeUnit.SECONDS);
        clientBuilder.d(30, TimeUnit.SECONDS);
        clientBuilder.e(30, TimeUnit.SECONDS);
        x_2 client = clientBuilder.a();


        m_2.b_2 builder =
                new m_2.b_2();
                        builder.b(url);
                        builder.a(q4.a_2.d());
                        builder.f(client);

        m_2 retrofit = builder.d();

        return retrofit.d(serviceClass);

    }
}
