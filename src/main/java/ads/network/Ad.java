/*
 * Declares the load and destroy operations that banner and fullscreen ad types share.
 */
package ads.network;

public interface Ad {

    void load();

    void destroy();

}
