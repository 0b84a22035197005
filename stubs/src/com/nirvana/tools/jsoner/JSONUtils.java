// Stand-in for com.nirvana.tools.jsoner.JSONUtils of the Nirvana tools SDK (outside code, not
// served by any registry): JSON of plain objects, field by field through reflection and org.json.
package com.nirvana.tools.jsoner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    /**
     * Writes every instance field of obj (its class and superclasses; static, transient and
     * synthetic fields and the names in ignoreFields left out) into a JSONObject under the field
     * name. Null fields are left out. The objects given here (Tokens, PopRequest) hold String,
     * long and boolean fields only, which go in as they are.
     */
    public static JSONObject toJson(Object obj, List<String> ignoreFields) {
        JSONObject json = new JSONObject();
        if (obj == null) {
            return json;
        }
        for (Field field : fieldsOf(obj.getClass())) {
            if (ignoreFields != null && ignoreFields.contains(field.getName())) {
                continue;
            }
            try {
                Object value = field.get(obj);
                if (value != null) {
                    json.put(field.getName(), value);
                }
            } catch (IllegalAccessException | JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Sets the fields of target from the same-named entries of json. Fields named in ignoreFields
     * and fields without an entry keep their values, as does a field whose entry does not fit it.
     */
    public static void fromJson(JSONObject json, Object target, List<String> ignoreFields) {
        if (json == null || target == null) {
            return;
        }
        for (Field field : fieldsOf(target.getClass())) {
            String name = field.getName();
            if ((ignoreFields != null && ignoreFields.contains(name)) || !json.has(name)) {
                continue;
            }
            try {
                Object value = json.isNull(name) ? null : fromJsonValue(json.get(name), field.getType());
                if (value != null || !field.getType().isPrimitive()) {
                    field.set(target, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static List<Field> fieldsOf(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** value as a String, long or boolean field (the only types Tokens and PopRequest hold). */
    private static Object fromJsonValue(Object value, Class<?> type) {
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        }
        return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
    }
}
