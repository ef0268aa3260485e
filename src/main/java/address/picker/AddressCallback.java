/*
 * Single-method callback that receives a result as a map of string keys to values.
 */
package address.picker;

import java.util.Map;

public interface AddressCallback {

    void onResult(Map<String,Object> result);
}
