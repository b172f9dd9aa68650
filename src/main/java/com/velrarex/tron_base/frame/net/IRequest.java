package com.velrarex.tron_base.frame.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The chain environments the app knows and the one it runs on.
 */
public class IRequest {
  public enum NET_ENVIRONMENT { RELEASE, TEST, NILETEST, SHASTA }

  /** The current environment: RELEASE (main chain) unless set otherwise. */
  public static NET_ENVIRONMENT ENVIRONMENT = NET_ENVIRONMENT.RELEASE;

  public static List<NET_ENVIRONMENT> getAllEnvironment() {
    return Arrays.asList(NET_ENVIRONMENT.values());
  }

  public static boolean isNile() {
    return ENVIRONMENT == NET_ENVIRONMENT.NILETEST;
  }

  public static boolean isTest() {
    return ENVIRONMENT == NET_ENVIRONMENT.TEST;
  }

  public static boolean isShasta() {
    return ENVIRONMENT == NET_ENVIRONMENT.SHASTA;
  }

  /**
   * The setting holding the back end's address, e.g. http://127.0.0.1:8080; each environment is
   * served under its name there.
   */
  public static final String BACKEND_URL_PROPERTY = "wallet.backend.url";

  private static String backendUrl() {
    return System.getProperty(BACKEND_URL_PROPERTY, "http://127.0.0.1");
  }

  /** One HTTP client for every call to the back end and the node. */
  public static final OkHttpClient CLIENT = new OkHttpClient();

  /** A Retrofit service on the current environment's host. */
  public static <T> T getAPI(Class<T> service) {
    return new Retrofit.Builder()
        .client(CLIENT)
        .baseUrl(backendUrl() + "/" + ENVIRONMENT.name() + "/")
        .addCallAdapterFactory(RAW_RESPONSE)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(service);
  }

  /**
   * Lets a method return Observable<okhttp3.Response>, which Retrofit refuses: the call is made for
   * a ResponseBody, and the raw response is handed on with that body put back.
   */
  private static final CallAdapter.Factory RAW_RESPONSE = new CallAdapter.Factory() {
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
      if (getRawType(returnType) != Observable.class
          || getParameterUpperBound(0, (ParameterizedType) returnType) != Response.class) {
        return null;
      }
      return new CallAdapter<ResponseBody, Observable<Response>>() {
        @Override
        public Type responseType() {
          return ResponseBody.class;
        }

        @Override
        public Observable<Response> adapt(Call<ResponseBody> call) {
          return Observable.fromCallable(() -> {
            retrofit2.Response<ResponseBody> response = call.clone().execute();
            return response.raw().newBuilder()
                .body(response.isSuccessful() ? response.body() : response.errorBody()).build();
          });
        }
      };
    }
  };

  /** The cloud token sync host of each environment, by environment name. */
  public static Map<String, String> getSyncCloudTokenHosts() {
    Map<String, String> hosts = new LinkedHashMap<>();
    for (NET_ENVIRONMENT env : NET_ENVIRONMENT.values()) {
      hosts.put(env.name(), backendUrl() + "/" + env.name());
    }
    return hosts;
  }

  public static String getSyncCloudTokenUrl(String host) {
    return host + "/api/token/sync";
  }

  public static String getQueryCloudTokenUrl(String host) {
    return host + "/api/token/query";
  }
}
