/*
 * Copies six fields of an AMapLocation into a new HashMap under the keys Dart reads. Values go in
 * as reported, so a failed location still maps, with its error code set.
 */
package address.picker;

import com.amap.api.location.AMapLocation;

import java.util.HashMap;
import java.util.Map;

/**
 * A location fix as the event map Dart reads.
 */
public class LocationMapper {
    public static Map<String, Object> toMap(AMapLocation location) {
        Map<String, Object> map = new HashMap<>();
        map.put("latitude", location.getLatitude());
        map.put("longitude", location.getLongitude());
        map.put("accuracy", location.getAccuracy());
        map.put("time", location.getTime());
        map.put("errorCode", location.getErrorCode());
        map.put("address", location.getAddress());
        return map;
    }
}
