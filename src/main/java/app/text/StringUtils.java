/*
 * Stateless static helpers that fold one short expression into a call. They cover string building
 * with a preset StringBuilder capacity, plain concatenation, integer and float scaling, and
 * filling maps, lists and sets that the caller owns. Each method stands alone. Those given a
 * builder or collection change it in place.
 */
package app.text;

import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzaxi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils {

    /**
     * Linear map: shift by from, scale by factor, then add offset; value 5, from 2, factor 3,
     * offset 1 gives (5-2)*3+1 = 10.
     */
    public static float scaleValue(float value, float from, float factor, float offset) {
        return (value - from) * factor + offset;
    }

    /**
     * The sum wraps on int overflow before rotating; a=1, b=0, add=0, rotate=1 gives 2.
     */
    public static int rotateLeftSum(int a, int b, int add, int rotate) {
        return Integer.rotateLeft(a + add + b, rotate);
    }

    /**
     * String.valueOf turns null into "null", so lengthPlus(null, 1) gives 5 instead of throwing.
     */
    public static int lengthPlus(String value, int add) {
        return String.valueOf(value).length() + add;
    }

    /**
     * The message and cause are passed only to zzaxi.zzc; the RemoteException is returned empty,
     * not thrown.
     */
    public static RemoteException newRemoteException(String value, Throwable cause) {
        zzaxi.zzc(value, cause);
        return new RemoteException();
    }

    /**
     * The parcel is recycled after the read, so the caller must not touch it again.
     */
    public static IObjectWrapper readBinderWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    /**
     * Value is boxed into the map under key, and returnValue comes back unchanged so the call
     * works inline.
     */
    public static Character putCharMapping(char value, HashMap map, Character key, char returnValue) {
        map.put(key, value);
        return returnValue;
    }

    /**
     * Capacity only presizes the builder; buildStringNumber(2, "id", 42) still yields "id42".
     */
    public static String buildStringNumber(int capacity, String first, int value) {
        return new StringBuilder(capacity).append(first).append(value).toString();
    }

    public static String buildStringNumbers(int capacity, String first, int value, String second, int secondValue) {
        return new StringBuilder(capacity).append(first).append(value).append(second).append(secondValue).toString();
    }

    public static String buildStringPair(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static String buildStringTriple(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static String buildStringQuad(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }

    /**
     * The builder is changed in place, and the result keeps all its earlier contents.
     */
    public static String appendViewLabel(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(recyclerView.toString());
        return builder.toString();
    }

    public static String joinFragment(String text, Fragment fragment, String suffix) {
        return text + fragment + suffix;
    }

    public static String concatPair(String s1, String s2) {
        return s1 + s2;
    }

    public static String concatTriple(String s1, String s2, String s3) {
        return s1 + s2 + s3;
    }

    public static String appendPair(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder newBuilderWith(String value) {
        return new StringBuilder().append(value);
    }

    /**
     * Stores currentList under the boxed index, then starts a fresh list seeded with value for the
     * caller to continue.
     */
    public static ArrayList createListMapping(int index, HashMap map, ArrayList currentList, int newCapacity, String value) {
        map.put(index, currentList);
        ArrayList list = new ArrayList(newCapacity);
        list.add(value);
        return list;
    }

    /**
     * Unlike createListMapping, value goes into the given list and the returned list starts empty.
     */
    public static ArrayList addToListMapping(ArrayList list, String value, int index, HashMap map, ArrayList parent, int newCapacity) {
        list.add(value);
        map.put(index, parent);
        return new ArrayList(newCapacity);
    }

    /**
     * Duplicate arguments collapse, so the set grows by zero to four entries.
     */
    public static void addAllToSet(HashSet set, String first, String second, String third, String fourth) {
        set.add(first);
        set.add(second);
        set.add(third);
        set.add(fourth);
    }

    /**
     * Multiplying first truncates once: 7, 3, 2, 1 gives 21/2+1 = 11; a zero denominator throws
     * ArithmeticException.
     */
    public static int scaleDivide(int value, int numerator, int denominator, int offset) {
        return (value * numerator) / denominator + offset;
    }

    /**
     * Returns the builder, not a string, so callers can keep appending.
     */
    public static StringBuilder buildStringBuilder(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }
}
