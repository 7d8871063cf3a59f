/*
 * Stores and reads typed values in one private preferences file, whichever Context is passed in.
 * put picks the editor method from the runtime type of the value and get picks the getter from the
 * type of the default, so a key should be read back with a default of the type it was saved with.
 * A null value removes the key, and any unsupported type is saved as its toString text.
 */
package com.sysaza.app.doctor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取工具，所有数据保存在同一个文件
 */
public class SharedPreferenceUtil {

    private static final String FILE_NAME = "doctor_share_data";

    private static SharedPreferences preferences(Context context) {
        // Going through the application context means every caller, activity or not, opens the
        // same file.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，按值的类型选择保存方法；null删除该key，其它类型按字符串保存
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored as text: a Double 1.5 becomes the String "1.5" and must
            // later be read with a String default.
            editor.putString(key, object.toString());
        }
        // apply writes to disk in the background; the new value is visible to the next read at
        // once.
        editor.apply();
    }

    /**
     * 读取数据，按默认值的类型选择读取方法；默认值为null时返回保存的原值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = preferences(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // With a null default or a default of another type, the stored value is returned as it was
        // saved, so a saved Integer 3 comes back as 3 for get(ctx, key, null).
        Object value = sp.getAll().get(key);
        return value != null ? value : defaultObject;
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }
}
