/*
 * Builds the WritableMap objects returned to JavaScript as results. Every success response carries
 * the payload under "data", "status" 1 and "message" "success". A failure response carries only
 * "status" -1 and the given message, with no "data" key. The static helpers keep no state, and
 * each call creates a new map.
 */
package com.alderia;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

public class PromiseResponse {
  private static final int SUCCESS_STATUS = 1;
  private static final int FAIL_STATUS = -1;

  /**
   * create sucess response, and the simple data is map data
   * */
  public static WritableMap getSuccessResponse(WritableMap mapData) {
    WritableMap successMap = Arguments.createMap();
    successMap.putMap("data", mapData);
    successMap.putInt("status", SUCCESS_STATUS);
    successMap.putString("message", "success");
    return successMap;
  }

  /**
   * create sucess response, and the simple data is array data
   * */
  public static WritableMap getSuccessResponse(WritableArray arrayData) {
    WritableMap successMap = Arguments.createMap();
    successMap.putArray("data", arrayData);
    successMap.putInt("status", SUCCESS_STATUS);
    successMap.putString("message", "success");
    return successMap;
  }

  /**
   * create sucess response, and the simple data is a null, boolean, string or number value
   * */
  public static WritableMap getSuccessResponse(Object data) {
    // Java picks the overload by static type, so a WritableMap or WritableArray held in an Object
    // variable lands here and, matching no branch, gets no "data" key. The same holds for types
    // such as Long or Short, though status and message are still set.
    WritableMap successMap = Arguments.createMap();
    if (data == null) {
      successMap.putNull("data");
    } else if (data instanceof Boolean) {
      successMap.putBoolean("data", (boolean) data);
    } else if (data instanceof String) {
      successMap.putString("data", (String) data);
    } else if (data instanceof Double) {
      successMap.putDouble("data", (double) data);
    } else if (data instanceof Integer){
      successMap.putInt("data", (Integer) data);
    } else if (data instanceof Float){
      // The Float is unboxed, then widened to double, so 1.5f becomes 1.5. Widening keeps the
      // float's binary value, so 0.1f becomes 0.10000000149011612.
      successMap.putDouble("data", (double) (float) data);
    }
    successMap.putInt("status", SUCCESS_STATUS);
    successMap.putString("message", "success");
    return successMap;
  }

  /**
   * create sucess response, and the simple data is bundle data
   * */
  public static WritableMap getSuccessResponse(Bundle bundleData) {
    WritableMap successMap = Arguments.createMap();
    successMap.putMap("data", Arguments.fromBundle(bundleData));
    successMap.putInt("status", SUCCESS_STATUS);
    successMap.putString("message", "success");
    return successMap;
  }

  /**
   * create fail response
   * */
  public static WritableMap getFailResponse(String message) {
    WritableMap failMap = Arguments.createMap();
    failMap.putString("message", message);
    failMap.putInt("status", FAIL_STATUS);
    return failMap;
  }

  /**
   * Copies a value into the map only when it is a String, Integer, Boolean or Double. A null, or
   * any other type such as Long or Float, leaves the key absent rather than setting it to null.
   */
  public static void addWritableMapValue(WritableMap map, String key, Object valObject) {
    if (valObject == null) return;
    if (valObject instanceof String) {
      map.putString(key, (String) valObject);
    } else if (valObject instanceof Integer) {
      map.putInt(key, (int) valObject);
    } else if (valObject instanceof Boolean) {
      map.putBoolean(key, (boolean) valObject);
    } else if (valObject instanceof Double) {
      map.putDouble(key, (Double) valObject);
    }
  }
}
