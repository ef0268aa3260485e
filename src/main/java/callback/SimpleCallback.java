/*
 * Gives every Callback hook an empty body except onError, which passes the response's c() to
 * v4.d_2.a, and leaves onSuccess to subclasses.
 */
package callback;

import s4.c_2;
import s4.d_2;

public abstract class SimpleCallback<T> implements Callback<T> {

  @Override public void onStart(u4.c_2<T, ? extends u4.c_2> request) {}

  @Override public void onFinish() {}

  @Override public void uploadProgress(c_2 progress) {}

  public void downloadProgress(c_2 progress) {}

  @Override public void onError(d_2<T> response) {
    v4.d_2.a(response.c());
  }

  @Override public void onCacheSuccess(d_2<T> response) {}
}
