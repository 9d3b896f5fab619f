/*
 * Holds one string constant, decoded once when the class loads.
 */
package app.log;

public class ConstantsA {

    /**
     * 在静态块中解码赋值
     */
    public static final String decodedValue;

    static {decodedValue = codec.StringDecoder.decode(new byte[]{},"");}

}
