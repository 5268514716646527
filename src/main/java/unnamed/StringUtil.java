/*
 * Static string helpers for the trading screens: a color lookup, a client tag builder, zero
 * padding, field splitting and flag lookup, digit checks and decimal stripping.
 */
package unnamed;

import java.util.Vector;

public final class StringUtil {
    public static int getColor(int c) {
        // Subtracts 32 and keeps the low 8 bits before the lookup, so c = 35 gives case 3 and c =
        // 31 wraps to 255. Unlisted codes give -1, and code 48 returns 48 itself.
        int j = c - 32 & 0xff;
        int i = -1;
        switch (j) {
            case 0: // '\0'
                i = 14540253;
                break;
            case 2: // '\002'
                i = -16777216;
                break;
            case 3: // '\003'
                i = -65536;
                break;
            case 4: // '\004'
                i = -16740352;
                break;
            case 8: // '\b'
                i = -16740352;
                break;
            case 9: // '\t'
                i = -16740097;
                break;
            case 6: // '\006'
                i = -256;
                break;
            case 5: // '\005'
                i = -16711681;
                break;
            case 7: // '\007'
                i = -44801;
                break;
            case 48: // '\060'
                i = j;
                break;
            case 49: // '1'
                i = -16711936;
                break;
        }
        return i;
    }

    /**
     * Adds PersistentInfo's selectionMask after a bar only when it is non-null, then escapes the
     * whole tag.
     */
    public static String getClientTag() {
        String s = "0002|K790|1.0.3";
        if (PersistentInfo.getInstance().selectionMask != null) {
            s = s + "|" + PersistentInfo.getInstance().selectionMask;
        }
        return escapeForUrl(s);
    }

    /**
     * Left-pads j with zeros to width i. padLeft(4, 7) is "0007", and padLeft(2, 123) is returned
     * unchanged as "123". A negative j is padded before its sign, so padLeft(4, -7) is "00-7".
     */
    public static String padLeft(int i, int j) {
        String s = (new Integer(j)).toString();
        int k = i - s.length();
        for (int l = 0; l < k; l++) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * Keeps the comma-separated fields whose last char is 2, splits each on colons, and returns
     * the second part of the last field whose third part starts with flagByte. If none match, it
     * returns an empty string. Example: "n:11:a2,m:22:b2" with flagByte 'b' gives "22".
     */
    public static String findFieldByFlag(String s, byte flagByte) {
        Vector fields = splitFields(s, ',');
        for (int j = 0; j < fields.size(); j++) {
            String field = (String) fields.elementAt(j);
            String type = field.substring(field.length() - 1);
            if ("2".equals(type)) {
            } else {
                fields.removeElementAt(j);
                // Steps j back after a removal so the element shifted into slot j is also checked.
                j--;
            }
        }
        String result = "";
        for (int j = 0; j < fields.size(); j++) {
            Vector vector1 = splitFields(((String) fields.elementAt(j)).trim(), ':');
            String flag = (String) vector1.elementAt(2);
            if (flag.charAt(0) == flagByte) {
                result = (String) vector1.elementAt(1);
            }
        }
        return result;
    }

    /**
     * Appends c when the string does not already end with it, so the last piece is always emitted.
     * Consecutive separators give empty pieces, so "a::b" gives a, empty, b. An empty string
     * throws because charAt(-1) is out of range.
     */
    public static Vector splitFields(String s, char c) {
        Vector vector = new Vector();
        int i = 0;
        int j = s.length();
        if (s.charAt(j - 1) != c) {
            s = s + c;
            j++;
        }
        for (int k = 0; k < j; k++) {
            if (s.charAt(k) == c) {
                vector.addElement(s.substring(i, k));
                i = k + 1;
            }
        }
        return vector;
    }

    /**
     * Only ASCII 0 to 9 count, so signs, spaces and decimal points give false. Null or empty input
     * also gives false.
     */
    public static boolean isDigits(String s) {
        if (s == null || "".equals(s))
            return false;
        for (int i = s.length(); --i >= 0; ) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    public static String stripDecimal(String str) {
        StringBuffer sb = new StringBuffer();
        // Drops everything from the first dot on, without rounding: "12.9" gives "12" and ".5"
        // gives an empty string. A string with no dot is returned unchanged.
        int index = str.indexOf(46);
        if (index != -1) {
            sb.append(str.substring(0, index));
        } else {
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * Only bar and dot are percent-escaped, as %7c and %2E, so "1.0|x" becomes "1%2E0%7cx". Every
     * other character passes through unchanged.
     */
    private static String escapeForUrl(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            switch (s.charAt(i)) {
                case '|':
                    sb.append("%7c");
                    break;
                case '.':
                    sb.append("%2E");
                    break;
                default:
                    sb.append(s.charAt(i));
                    break;
            }
        }
        return sb.toString();
    }
}
