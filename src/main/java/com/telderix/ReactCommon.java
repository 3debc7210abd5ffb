/*
 * Converts nested data between React Native's ReadableMap and ReadableArray, Gson's JsonObject and
 * JsonArray, Android Bundles holding ArrayLists, plain Java Maps, and the WritableMap and
 * WritableArray sent back to JavaScript. Every method is static and keeps no state. The converters
 * for nested data recurse by calling one another: fromBundle, fromList and fromArray form one
 * group, toBundle with toList another, and json2Bundle with json2List a third. The groups treat
 * numbers and nulls differently, so a value can change type when passed through two of them.
 * Unsupported values throw IllegalArgumentException in some methods and are logged, printed or
 * skipped in others.
 */
package com.telderix;

import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public class ReactCommon {

  /**
 * Create JsonObject from ReadableMap
 * @param jsonObject ReadableMap data for transform to JsonObject
 * @return JsonObject converted from jsonObject
 */
  public static JsonObject convertReadableToJsonObject(ReadableMap jsonObject) {
    JsonObject object=new JsonObject();
    ReadableMapKeySetIterator iter=jsonObject.keySetIterator();

    while (iter.hasNextKey()) {
        String key=iter.nextKey();
        ReadableType type = jsonObject.getType(key);
        // Each key is converted inside its own try, so a key that throws is logged and the loop
        // moves on to the next key.
        try{
            switch (type)
            {
                case Map:
                    object.add(key,convertReadableToJsonObject(jsonObject.getMap(key)));
                    break;
                case Array:
                    object.add(key,convertReadableToJsonArray(jsonObject.getArray(key)));
                    break;
                case String:
                    object.addProperty(key, jsonObject.getString(key));
                    break;
                case Number:
                    // Tries int first; the double path runs if the value is not a whole int.
                    try{
                        // For example, 2.0 passes the check and is stored as int 2, while 2.5
                        // truncates to 2, fails and is stored as 2.5. A whole number outside int
                        // range, such as 3e10, casts to Integer.MAX_VALUE, fails too and stays a
                        // double.
                        double numberValue=jsonObject.getDouble(key);
                        if(numberValue!=(int)numberValue){
                            throw new NumberFormatException("not an int");
                        }
                        object.addProperty(key,(int)numberValue);
                    }catch (Exception e){
                        object.addProperty(key,jsonObject.getDouble(key));
                        Log.e("reactCommon","this is type of double");
                    }
                    break;
                case Boolean:
                    object.addProperty(key,jsonObject.getBoolean(key));
                    break;
                // JavaScript null becomes an empty string here, not a JSON null.
                case Null:
                    object.addProperty(key,"");
                    break;
                // Any type outside the listed cases makes the whole call return null and drops the
                // keys already converted. A parent map or array then gets null in place of this
                // map.
                default:
                    return null;
            }
        }catch (Exception e){
            Log.e("\"reactCommon\",","error "+e);
        }
    }
    return object;
}

/**
 * Create JsonArray from ReadableArray
 * @param jsonArray ReadableArray data for transform to JsonArray
 * @return JsonArray converted from jsonArray
 */
public static JsonArray convertReadableToJsonArray(ReadableArray jsonArray ) {
    JsonArray array=new JsonArray();
    for (int i = 0; i < jsonArray.size(); i++) {
        ReadableType type=jsonArray.getType(i);
        switch (type)
        {
            case Map:
                array.add(convertReadableToJsonObject(jsonArray.getMap(i)));
                break;
            case Array:
                array.add(convertReadableToJsonArray(jsonArray.getArray(i)));
                break;
            case String:
                array.add(jsonArray.getString(i));
                break;
            case Number:
                Double doubleTemp=jsonArray.getDouble(i);
                // Whole, finite numbers become long, so 3e10 stays whole as 30000000000 here,
                // where the map converter above keeps it a double. 2.5, NaN and infinities take
                // the double path.
                if(doubleTemp==Math.floor(doubleTemp)&&(!Double.isInfinite(doubleTemp))){
                    array.add(doubleTemp.longValue());
                }else{
                    try{
                        array.add(doubleTemp);
                    }catch(Exception e){
                        Log.e("reactCommon","jsonException"+e);
                    }
                }
                break;
            case Boolean:
                array.add(jsonArray.getBoolean(i));
                break;
            // Null elements become empty strings, as in the map converter.
            case Null:
                array.add("");
                break;
            // Unknown types are skipped, so the result can be shorter than the input array.
            default:
                break;
        }
    }
    return array;
}

/**
 * Handles only the six array types tested below: floats are widened to doubles and each Bundle
 * goes through fromBundle. Any other array, such as long[] or Object[], throws
 * IllegalArgumentException.
 */
public static WritableArray fromArray(Object array) {
    WritableArray writableArray = Arguments.createArray();

    if (array instanceof String[]) {
        for (String val : (String[]) array) {
            writableArray.pushString(val);
        }
    } else if (array instanceof Bundle[]) {
        for (Bundle bundle : (Bundle[]) array) {
            writableArray.pushMap(fromBundle(bundle));
        }
    } else if (array instanceof int[]) {
        for (int val : (int[]) array) {
            writableArray.pushInt(val);
        }
    } else if (array instanceof float[]) {
        for (float val : (float[]) array) {
            writableArray.pushDouble(val);
        }
    } else if (array instanceof double[]) {
        for (double val : (double[]) array) {
            writableArray.pushDouble(val);
        }
    } else if (array instanceof boolean[]) {
        for (boolean val : (boolean[]) array) {
            writableArray.pushBoolean(val);
        }
    } else {
        throw new IllegalArgumentException("Unknown array type " + array.getClass());
    }

    return writableArray;
}

/**
 * Creates a WritableMap from this Bundle.
 *
 * @param bundle the bundle to convert.
 * @return a WritableMap containing the bundle data.
 */
public static WritableMap fromBundle(Bundle bundle) {
    WritableMap map = Arguments.createMap();

    // Array values go to fromArray, and List values, such as the ArrayLists stored by json2Bundle
    // and toBundle, go to fromList. Nested Bundles recurse here.
    for (String key : bundle.keySet()) {
        Object obj = bundle.get(key);
        if (obj == null) {
            map.putNull(key);
        } else if (obj.getClass().isArray()) {
            map.putArray(key, fromArray(obj));
        } else if (obj instanceof String) {
            map.putString(key, (String) obj);
        } else if (obj instanceof Number) {
            // Integer is tested first so it stays an int. Every other Number, such as Long 5 or
            // Float 1.5f, is sent as a double (5.0, 1.5).
            if (obj instanceof  Integer) {
                map.putInt(key, (Integer) obj);
            } else {
                map.putDouble(key, ((Number) obj).doubleValue());
            }
        } else if (obj instanceof Boolean) {
            map.putBoolean(key, (Boolean) obj);
        } else if (obj instanceof Bundle) {
            map.putMap(key, fromBundle((Bundle) obj));
        } else if (obj instanceof List) {
            map.putArray(key, fromList((List) obj));
        } else {
            // An unsupported value throws and aborts the whole conversion, including values from
            // fromArray and fromList.
            throw new IllegalArgumentException("Could not convert " + obj.getClass());
        }
    }

    return map;
}
    
    public static Bundle json2Bundle(JsonObject json){
      Bundle bundle=new Bundle();
      // A null JsonObject gives an empty Bundle, not null.
      if(json==null){
        return bundle;
      }
      for(Map.Entry<String,JsonElement> entry:json.entrySet()){
        // Each entry has its own try, so an entry that throws is printed and left out while the
        // rest still convert.
        try {
          String key=entry.getKey();
          JsonElement value=entry.getValue();
          if(value==null){
            continue;
          }
          // A JSON null value matches none of the three branches, so its key is left out of the
          // Bundle.
          if(value.isJsonObject()){
            //object
            bundle.putBundle(key,json2Bundle((JsonObject) value));
          }else if(value.isJsonArray()){
            //list
            ArrayList list=json2List((JsonArray) value);
            // The ArrayList is stored as Serializable. fromBundle later reads it back as a List
            // and converts it through fromList.
            bundle.putSerializable(key,list);
          }else if(value.isJsonPrimitive()){
            JsonPrimitive primitiveValue=value.getAsJsonPrimitive();
            if(primitiveValue.isBoolean()){
              bundle.putBoolean(key,primitiveValue.getAsBoolean());
            }else if(primitiveValue.isNumber()){
              // The Number from Gson is stored as is. fromBundle turns it into a double unless it
              // is an Integer.
              bundle.putSerializable(key,primitiveValue.getAsNumber());
            }else if(primitiveValue.isString()){
              bundle.putString(key,primitiveValue.getAsString());
            }
          }
        }catch (Exception e){
          e.printStackTrace();
        }
      }
      return bundle;
    }
  
  public static ArrayList json2List(JsonArray jsonArray){
    ArrayList arrayList=new ArrayList();
    for(int i=0;i<jsonArray.size();i++){
      // As in json2Bundle, an element that throws is printed and skipped, which also shortens the
      // list.
      try {
        JsonElement element=jsonArray.get(i);
        if(element==null){
          continue;
        }
        // JSON nulls match no branch and are not added, so [1, null, 2] becomes a list of two
        // numbers.
        if(element.isJsonObject()){
          //object
          arrayList.add(json2Bundle(element.getAsJsonObject()));
        }else if(element.isJsonArray()){
          //array
          arrayList.add(json2List(element.getAsJsonArray()));
        }else if(element.isJsonPrimitive()){
          //JsonPrimitive
          JsonPrimitive primitiveValue=element.getAsJsonPrimitive();
          if(primitiveValue.isBoolean()){
            arrayList.add(primitiveValue.getAsBoolean());
          }else if(primitiveValue.isNumber()){
            arrayList.add(primitiveValue.getAsNumber());
          }else if(primitiveValue.isString()){
            arrayList.add(primitiveValue.getAsString());
          }else{
            arrayList.add(element.toString());
          }
        }
      }catch (Exception e){
        e.printStackTrace();
      }
    }
    
    return arrayList;
  }
    
    @Nullable
    public static Bundle toBundle(@Nullable ReadableMap readableMap) {
        // A null map gives null, unlike json2Bundle, which returns an empty Bundle.
        if (readableMap == null){
            return null;
        } else{
            ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
            Bundle bundle = new Bundle();
    
            while(iterator.hasNextKey()) {
                String key = iterator.nextKey();
                ReadableType type = readableMap.getType(key);
                switch(type){
                    case Map:
                        bundle.putBundle(key, toBundle(readableMap.getMap(key)));
                        break;
                    case Array:
                        bundle.putSerializable(key, toList(readableMap.getArray(key)));
                        break;
                    case String:
                        bundle.putString(key, readableMap.getString(key));
                        break;
                    case Number:
                        // Every number is stored as a double, so 4 comes back from fromBundle as
                        // 4.0. Only toList narrows whole numbers.
                        bundle.putDouble(key, readableMap.getDouble(key));
                        break;
                    case Boolean:
                        bundle.putBoolean(key, readableMap.getBoolean(key));
                        break;
                    case Null:
                        // The key stays present with a null value. fromBundle maps it back to a
                        // JavaScript null.
                        bundle.putString(key, (String)null);
                        break;
                    default:
                        throw new IllegalArgumentException("Could not convert object with key: " + key + ".");
                }
            }
    
            return bundle;
        }
    }
    
    public static WritableArray fromList(List list) {
        WritableArray array = Arguments.createArray();

        // Same dispatch as fromBundle, but for list elements. Null elements are kept as nulls so
        // indexes stay aligned. Integer is tested before Number, so Long 7 becomes 7.0.
        for (Object obj : list) {
            if (obj == null) {
                array.pushNull();
            } else if (obj.getClass().isArray()) {
                array.pushArray(fromArray(obj));
            } else if (obj instanceof Bundle) {
                array.pushMap(fromBundle((Bundle) obj));
            } else if (obj instanceof List) {
                array.pushArray(fromList((List) obj));
            } else if (obj instanceof String) {
                array.pushString((String) obj);
            } else if (obj instanceof Integer) {
                array.pushInt((Integer) obj);
            } else if (obj instanceof Number) {
                array.pushDouble(((Number) obj).doubleValue());
            } else if (obj instanceof Boolean) {
                array.pushBoolean((Boolean) obj);
            } else {
                // Any other element type, such as a Character, throws and aborts the whole array.
                throw new IllegalArgumentException("Unknown value type " + obj.getClass());
            }
        }

        return array;
    }
    
    @Nullable
    public static ArrayList toList(@Nullable ReadableArray readableArray) {
        // Returns null only for a null input; an empty array gives an empty list.
        if (readableArray == null){
            return null;
        } else{
            ArrayList list = new ArrayList<Object>();
        
            for(int i = 0; i < readableArray.size(); ++i) {
                switch(readableArray.getType(i)) {
                    case Map:
                        // Nested maps become Bundles via toBundle, so fromList can later turn them
                        // back into maps.
                        list.add(toBundle(readableArray.getMap(i)));
                        break;
                    case Array:
                        list.add(toList(readableArray.getArray(i)));
                        break;
                    case String:
                        list.add(readableArray.getString(i));
                        break;
                    case Number:
                        double doubleValue = readableArray.getDouble(i);
                        // Whole numbers are narrowed to int, e.g. 4.0 becomes 4. Whole numbers
                        // outside int range, such as 3e10, stay double.
                        if (doubleValue == Math.rint(doubleValue) && doubleValue == (int) doubleValue) {
                            list.add((int) doubleValue);
                        } else {
                            list.add(doubleValue);
                        }
                        break;
                    case Boolean:
                        list.add(readableArray.getBoolean(i));
                        break;
                    // The null is kept as an element, so indexes match the source array.
                    case Null:
                        list.add((Object)null);
                        break;
                    default:
                        throw new IllegalArgumentException("Could not convert object in array.");
                }
            }
        
            return list;
        }
    }
    
  /**
   * Copies Gson entries by reference without unwrapping, so values stay JsonElements: {"a":1}
   * gives a map whose "a" is a JsonPrimitive, not an Integer. A null or empty input gives a new
   * empty map.
   */
  public static HashMap<String, Object> toMap(JsonObject extendMap){
    HashMap<String, Object> map=new HashMap<>();
    if(extendMap==null||extendMap.size()==0){
      return map;
    }
    for(Map.Entry entry:extendMap.entrySet()){
      try {
        map.put((String) entry.getKey(),entry.getValue());
      }catch (Exception e){
        e.printStackTrace();
      }
      
    }
    
    return map;
  }
  
  /**
   * Keys must be Strings: the unchecked cast passes, but reading a non-String key throws
   * ClassCastException.
   */
  public static Bundle mapToBundle(Map extendMap){
    Bundle bundle=new Bundle();
    if(extendMap!=null){
  
      Set<Map.Entry<String, Object>> sets = (Set<Map.Entry<String, Object>>) extendMap.entrySet();
      for (Map.Entry<String, Object> item : sets) {
        String key=item.getKey();
        Object value=item.getValue();
        // A null value is stored as a null String so the key is still present.
        if(value==null){
          bundle.putString(key,null);
        }else if(value instanceof String){
          bundle.putString(key,(String) value);
        }else if(value instanceof Integer){
          bundle.putInt(key, (Integer) value);
        }else if(value instanceof Boolean){
          bundle.putBoolean(key, (Boolean) value);
        }else if(value instanceof Float){
          bundle.putFloat(key, (Float) value);
        }else if(value instanceof Long){
          bundle.putLong(key, (Long) value);
        }else if(value instanceof Map){
          // Nested maps recurse into nested Bundles with the same rules.
          Bundle _tempBundleChild=mapToBundle((Map<String, Object>) value);
          bundle.putBundle(key, _tempBundleChild);
        }else{
          // Every remaining type, including Double, List and arrays, is stored as JSON text, so
          // Double 2.5 becomes "2.5" and a list of 1 and 2 becomes "[1,2]". A reader gets a String
          // back, not the original type.
          Gson parse=new Gson();
          bundle.putString(key,parse.toJson(value));
        }
      }
    }
    return bundle;
  }
  /**
   * Each branch puts the value unchanged, so every value, null included, is copied as is. Nested
   * Bundles stay Bundles, and JSON strings written by mapToBundle stay strings.
   */
  public static Map BundleToMap(Bundle bundle){
    Map map=new HashMap();
    if(bundle!=null){
      for (String key : bundle.keySet()) {
        Object value=bundle.get(key);
        if(value instanceof String){
          map.put(key, (String) value);
        }else if(value instanceof Integer){
          map.put(key, (Integer) value);
        }else if(value instanceof Boolean){
          map.put(key, (Boolean) value);
        }else if(value instanceof Float){
          map.put(key, (Float) value);
        }else if(value instanceof Long){
          map.put(key, (Long) value);
        }else{
          map.put(key,value);
        }
      }
    }
    
    return map;
  }
}
