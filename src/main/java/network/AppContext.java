/*
 * Holds the process-wide Retrofit instance and a logging interceptor behind a static instance
 * field. It also declares two interceptor types, each of which passes the request to the chain
 * unchanged and returns its response.
 */
package network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Holds the HTTP singletons that MyApplication.onCreate builds.
 */
public class AppContext {
    public static AppContext instance;

    public HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    public Retrofit retrofit;

    /**
     * Both interceptors are inner, non-static classes, so creating one needs an AppContext
     * instance, e.g. appContext.new RequestInterceptor().
     */
    public class RequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request());
        }
    }

    public class ResponseInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request());
        }
    }
}
