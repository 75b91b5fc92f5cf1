package app.translate.client;

import androidx.annotation.NonNull;

import f.b0;
import f.d0;
import f.n;
import f.v;

/**
 *
 * Authorization interceptor implementation.
 */

public class AuthInterceptor implements v {

  /**
   * Fixed at construction, so every request through this interceptor carries the same
   * Authorization value.
   */
  private String credentials;

  public AuthInterceptor(String user, String password) {
    this.credentials = n.a(user, password);
  }

  @Override
  public d0 a(@NonNull v.a_2 chain) {
    b0.a_2 requestBuilder = chain.e().f();
    requestBuilder.b("Authorization", credentials);
    return chain.a(requestBuilder.a());
  }

}
