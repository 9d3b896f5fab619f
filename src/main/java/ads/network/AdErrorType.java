package ads.network;

/**
 * Lists the errors a fullscreen ad can report through onError, each carrying a readable message.
 */
public enum  AdErrorType {
    GENERIC_SHOW_ERROR("Generic Error"),
    EXPIRED_AD_ERROR("Expired Ad Error"),
    ;

    public final String message;

    private AdErrorType(String s){
        message = s;
    }

    public String getMessage(){
        return message;
    }
}
