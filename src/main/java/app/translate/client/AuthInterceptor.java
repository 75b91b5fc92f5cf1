/*
 * OkHttp interceptor that adds an HTTP Basic Authorization header, built from a user and password,
 * to every request it handles.
 */
package app.translate.client;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 *
 * Authorization interceptor implementation.
 */

public class AuthInterceptor implements Interceptor {

  private String credentials;

  public AuthInterceptor(String user, String password) {
    // The encoded header value is computed once here and reused for every request.
    this.credentials = Credentials.basic(user, password);
  }

  @Override
  public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
    Request.Builder requestBuilder = chain.request().newBuilder();
    // header() replaces any Authorization value already on the request.
    requestBuilder.header("Authorization", credentials);
    return chain.proceed(requestBuilder.build());
  }

}
