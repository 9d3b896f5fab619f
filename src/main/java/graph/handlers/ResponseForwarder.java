/*
 * Wraps a listener in a GraphRequest.Callback that passes each completed GraphResponse to it
 * unchanged, with no parsing or error handling, exposed through getCallback().
 */
package graph.handlers;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

public class ResponseForwarder {
    public interface ResponseListener {
        void onResponse(GraphResponse response);
    }

    private GraphRequest.Callback callback;

    public ResponseForwarder(final ResponseListener listener) {
        callback = new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                listener.onResponse(response);
            }
        };
    }

    public GraphRequest.Callback getCallback() {
        return callback;
    }
}
