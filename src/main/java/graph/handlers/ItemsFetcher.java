/*
 * Turns the response of a Graph API request into a list of FeedItem objects and hands that list to
 * a listener. A caller attaches getCallback() to a GraphRequest. When the request completes,
 * onCompleted reads a JSON array from the response, converts each element with parseItem, appends
 * each result to one list held by the instance, then calls onItemsLoaded. The list is never
 * cleared, so reusing one fetcher accumulates items across responses.
 */
package graph.handlers;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;
import graph.models.FeedItem;

public class ItemsFetcher {

    public interface ItemsListener {
        void onItemsLoaded(List<FeedItem> items);
    }

    private ArrayList<FeedItem> items;
    private GraphRequest.Callback callback;
    private ItemsListener listener;

    public ItemsFetcher(ItemsListener listener) {
        items = new ArrayList<>();
        this.listener = listener;
        callback = new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                try {
                    JSONObject jso = response.getJSONObject();
                    // A response without a JSON object still notifies the listener, with the list
                    // as it stands.
                    if (jso == null) {
                        listener.onItemsLoaded(items);
                        return;
                    }

                    // If this array is missing, JSONException skips the loop and the listener gets
                    // the list unchanged.
                    JSONArray ja = jso.getJSONArray(StringDecoder.decode(new byte[]{ 1, (byte) 85, 18, 83 }, ""));
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject ob = ja.getJSONObject(i);
                        FeedItem item = parseItem(ob);
                        if (item != null) {
                            items.add(item);
                        }
                    }
                } catch (JSONException e) {
                    // Items parsed before the error are still delivered.
                }

                listener.onItemsLoaded(items);
            }
        };
    }

    /**
     * Message and category are optional and become null when their key is absent. Title, id and
     * the nested object's url and date are required, so a missing one throws JSONException and
     * ends the loop in onCompleted early.
     */
    private FeedItem parseItem(JSONObject ob) throws JSONException {
        String message = ob.has(StringDecoder.decode(new byte[]{}, "")) ? ob.getString(StringDecoder.decode(new byte[]{}, "")) : null;
        String category = ob.has(StringDecoder.decode(new byte[]{}, "")) ? ob.getString(StringDecoder.decode(new byte[]{}, "")) : null;
        String title = ob.getString(StringDecoder.decode(new byte[]{}, ""));
        String uuid = ob.getString(StringDecoder.decode(new byte[]{}, ""));
        JSONObject subOb = ob.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
        String url = subOb.getString(StringDecoder.decode(new byte[]{}, ""));
        String date = subOb.getString(StringDecoder.decode(new byte[]{}, ""));

        return new FeedItem(message, title, uuid, category, url, date);
    }

    public GraphRequest.Callback getCallback() {
        return callback;
    }
}
