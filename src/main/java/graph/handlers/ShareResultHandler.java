/*
 * Adapts one CompleteListener to two completion paths: a GraphRequest.Callback from getCallback()
 * and a share-result FacebookCallback from getListener(). The Graph callback calls onComplete for
 * every finished response, whatever its content, while the share callback calls it only on
 * success.
 */
package graph.handlers;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.share.Sharer;

public class ShareResultHandler {
    public interface CompleteListener {
        void onComplete();
    }

    private FacebookCallback<Sharer.Result> listener;
    private GraphRequest.Callback callback;

    public ShareResultHandler(final CompleteListener completeListener) {
        callback = new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                completeListener.onComplete();
            }
        };

        listener = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                completeListener.onComplete();
            }

            // Cancelled or failed shares do nothing, so the CompleteListener is not told about
            // them.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        };
    }

    public GraphRequest.Callback getCallback() {
        return callback;
    }

    public FacebookCallback<Sharer.Result> getListener() {
        return listener;
    }
}
