// Stand-in for the library's decoder, which is not part of this source: it decodes nothing and
// hands its input back unchanged, so the caller's value is used as it is.
package net.privofen.mylibrary.util;

public class Encoder {

    public static String decrypt(String text) {
        return text;
    }
}
