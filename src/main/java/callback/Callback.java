/*
 * Declares hooks for a request's lifecycle: start, upload progress, success, cached success, error
 * and finish, each typed by T.
 */
package callback;

import s4.d_2;
import u4.c_2;

public interface Callback<T> extends n4.a_2<T> {

  /** 请求开始前 */
  void onStart(c_2<T, ? extends c_2> request);

  /** 请求失败后 */
  void onError(d_2<T> response);

  /** 请求完成后 */
  void onFinish();

  void uploadProgress(s4.c_2 progress);

  /** 请求成功后 */
  void onSuccess(d_2<T> response);

  /** 请求缓存成功的回调 */
  void onCacheSuccess(d_2<T> response);
}
