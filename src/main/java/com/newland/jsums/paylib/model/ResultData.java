/*
 * Base for result objects that travel as Android Parcelables, with a reflection helper that
 * renders an object's OrdReq-annotated public fields as JSON. Subclasses supply parcelling and
 * getSignData. toJsonString calls getFieldValue for each field, and getFieldValue calls back into
 * toJsonString for list elements and other object-typed fields, so nested results are serialized
 * recursively.
 */
package com.newland.jsums.paylib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResultData implements Parcelable {

	/**
	 * 对象拼接成json格式
	 * 
	 * @param obj
	 */
	public static String toJsonString(Object obj) {
		// obj must be non-null, because getClass is called on it before any check. getFields
		// returns only public fields, inherited ones included. Fields whose value is null or an
		// empty string are skipped.
		String jsonStr = "";
		JSONObject jsonObject = new JSONObject();
		try {
			Field[] fields = obj.getClass().getFields();
			Map<String, String> codeMap = new HashMap<String, String>();
			for (Field field : fields) {
				if (field.isAnnotationPresent(OrdReq.class)) {
					String name = field.getName();
					String value = getFieldValue(field, obj);
					if (value != null && !"".equals(value))
						codeMap.put(name, value);
				}
			}

			if (!codeMap.isEmpty()) {
				// HashMap iteration order is unspecified, so the key order in the output is not
				// fixed.
				Set<Map.Entry<String, String>> sets = codeMap.entrySet();
				for (Map.Entry<String, String> entry : sets) {
					jsonObject.put(entry.getKey(), entry.getValue());
				}
			}
		} catch (IllegalAccessException e) {
			// On a reflection or JSON error, the method still returns whatever was put so far,
			// which may be just {}.
			e.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		jsonStr = jsonObject.toString();
		return jsonStr;
	}

	@SuppressWarnings("rawtypes")
	public static String getFieldValue(Field field, Object obj)
			throws IllegalArgumentException, IllegalAccessException {
		Class clz = field.getType();
		String value;
		// setAccessible lets non-public fields be read too, though toJsonString only passes public
		// ones.
		field.setAccessible(true);
		if (clz == String.class) {
			value = (String) field.get(obj);
		} else if (clz == Long.class) {
			value = field.get(obj) == null ? null : String.valueOf(field.get(obj));
		} else if (clz == int.class) {
			// int fields are always emitted, because String.valueOf(int) is never null or empty.
			value = String.valueOf(field.getInt(obj));
		} else if (clz == BigDecimal.class) {
			value = field.get(obj) == null ? null : field.get(obj).toString();
		} else if (clz == List.class) {
			// Builds a string shaped like a JSON array, and toJsonString puts it as a String, so
			// JSONObject quotes it. For example, two orders give "orders":"[{...},{...}]" rather
			// than a nested array. A null list yields "[]", which is non-empty and so is still
			// emitted.
			StringBuilder jsonList = new StringBuilder();
			jsonList.append("[");
			List list = (List) field.get(obj);
			if(list!=null){
				for (int i = 0; i < list.size(); i++) {
					jsonList.append(ResultData.toJsonString(list.get(i)));
					if (i != list.size() - 1) {
						jsonList.append(",");
					}
				}
			}
			jsonList.append("]");
			value = jsonList.toString();
		} else {
			// Any other type is serialized by recursing into toJsonString, so it too ends up as a
			// quoted string inside its parent.
			Object o1 = field.get(obj);
			System.out.println(o1);
			value = o1 == null ? null : ResultData.toJsonString(o1);
		}

		return value;
	}


	@Override
	public abstract void  writeToParcel(Parcel dest, int flags);
	public abstract int describeContents();
	public abstract String  getSignData();
}
