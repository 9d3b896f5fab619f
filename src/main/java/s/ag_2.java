package s;

/**
 * The response of a request, with its body.
 */
public class ag_2 {
    private final Body body;

    public ag_2(String body) {
        this.body = new Body(body);
    }

    public Body eG() {
        return body;
    }

    public static class Body {
        private final String text;

        Body(String text) {
            this.text = text;
        }

        public String string() {
            return text;
        }
    }
}
