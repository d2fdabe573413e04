/*
 * Decodes four byte arrays as UTF-8 once, in the constructor, and keeps the four resulting strings
 * for the getters. No bytes are kept afterwards.
 */
package app.model;

import java.io.UnsupportedEncodingException;

public class QuadText {
    private final String first;
    private final String second;
    private final String third;
    private final String fourth;

    public QuadText(byte[] first, byte[] second, byte[] third, byte[] fourth) throws UnsupportedEncodingException {
        // Each array is decoded on its own. Malformed UTF-8 sequences become replacement
        // characters instead of throwing, and a null array fails here.
        this.first = new String(first, "UTF-8");
        this.second = new String(second, "UTF-8");
        this.third = new String(third, "UTF-8");
        this.fourth = new String(fourth, "UTF-8");
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }

    public String getFourth() {
        return fourth;
    }
    public String getFirst() {
        return first;
    }
}
