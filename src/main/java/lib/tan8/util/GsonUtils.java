/*
 * Converts objects to JSON and JSON arrays back to ArrayLists through one shared Gson instance.
 */
package lib.tan8.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class GsonUtils {
    private static final Gson gson = new Gson();

    public static String jsonToString(Object object) {
        return gson.toJson(object);
    }

    /**
     * TypeToken.getParameterized builds ArrayList of clazz at run time, so elements come back as
     * clazz and not as Gson's default maps.
     */
    public static <T> ArrayList<T> jsonToList(String json, Class<T> clazz) {
        return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }
}
