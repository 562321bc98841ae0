/*
 * Turns a Serializable object graph into single-line Base64 text and back so it can live in text
 * storage; every failure becomes null instead of an exception.
 */
package cn.briletia.common.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization as Base64 text, for database columns and preferences.
 */
public class SerializeUtils {

    /** The text form of the object, or null for null or an object that cannot be serialized. */
    public static String serialize(Object object) {
        if (object == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the object stream's buffered data into bytes; reading the array
            // before this could miss the tail.
            out.close();
            // NO_WRAP leaves out line breaks so the text stays on one line; deserialize decodes
            // with the same flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Reached, for example, when the graph holds a member that is not Serializable.
            return null;
        }
    }

    /** The object, or null for null, empty or unreadable text. */
    public static Object deserialize(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            // Malformed Base64 or bytes lacking a serialization header throw here, and the catch
            // below turns either into null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
