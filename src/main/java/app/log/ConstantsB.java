/*
 * One constant string, filled by a single decode at class load.
 */
package app.log;

public class ConstantsB {
    
    /**
     * 在静态块中解码赋值
     */
    public static final String decodedValue;
    
    static {decodedValue = codec.StringDecoder.decode(new byte[]{},"");}

}
