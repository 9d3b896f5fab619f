package event;

/**
 * A normal event whose content is plain text.
 */
public class NormalStringEvent extends NormalEvent {

    public NormalStringEvent(String type, String content) {
        // The text becomes the content, so the JSON content is a plain string.
        super(type, content);
    }
}
