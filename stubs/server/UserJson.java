package server;

import static server.StandInServer.quote;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): reads the JSON bodies the app sends (objects,
 * arrays, strings, numbers, true/false/null) and writes JSON values for the answers.
 */
final class UserJson {

    private final String text;
    private int pos;

    private UserJson(String text) {
        this.text = text;
    }

    /** The JSON object of the text, or an empty map when the text holds no object. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> object(String text) {
        try {
            Object value = new UserJson(text).value();
            if (value instanceof Map) {
                return (Map<String, Object>) value;
            }
        } catch (RuntimeException e) {
            // not JSON: treated as empty
        }
        return new LinkedHashMap<String, Object>();
    }

    /** The value as text: strings as they are, numbers and booleans printed, null for null. */
    static String str(Map<String, Object> json, String key) {
        Object value = json.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
    }

    private Object value() {
        skip();
        char c = text.charAt(pos);
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            pos++;
            skip();
            if (text.charAt(pos) == '}') {
                pos++;
                return map;
            }
            while (true) {
                skip();
                String key = string();
                skip();
                pos++; // ':'
                map.put(key, value());
                skip();
                if (text.charAt(pos++) == '}') {
                    return map;
                }
            }
        }
        if (c == '[') {
            List<Object> list = new ArrayList<Object>();
            pos++;
            skip();
            if (text.charAt(pos) == ']') {
                pos++;
                return list;
            }
            while (true) {
                list.add(value());
                skip();
                if (text.charAt(pos++) == ']') {
                    return list;
                }
            }
        }
        if (c == '"') {
            return string();
        }
        int start = pos;
        while (pos < text.length() && ",}] \t\r\n".indexOf(text.charAt(pos)) < 0) {
            pos++;
        }
        String word = text.substring(start, pos);
        if ("true".equals(word) || "false".equals(word)) {
            return Boolean.valueOf(word);
        }
        if ("null".equals(word)) {
            return null;
        }
        return Double.valueOf(word);
    }

    private String string() {
        StringBuilder out = new StringBuilder();
        pos++; // opening quote
        while (true) {
            char c = text.charAt(pos++);
            if (c == '"') {
                return out.toString();
            }
            if (c == '\\') {
                char e = text.charAt(pos++);
                switch (e) {
                    case 'n': out.append('\n'); break;
                    case 't': out.append('\t'); break;
                    case 'r': out.append('\r'); break;
                    case 'b': out.append('\b'); break;
                    case 'f': out.append('\f'); break;
                    case 'u':
                        out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                        pos += 4;
                        break;
                    default: out.append(e);
                }
            } else {
                out.append(c);
            }
        }
    }

    private void skip() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    /** A JSON object of key, value pairs; values that are not numbers or booleans are quoted. */
    static String obj(Object... pairs) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            if (i > 0) {
                out.append(',');
            }
            Object v = pairs[i + 1];
            out.append(quote((String) pairs[i])).append(':');
            out.append(v instanceof Number || v instanceof Boolean ? String.valueOf(v) : quote((String) v));
        }
        return out.append('}').toString();
    }
}
