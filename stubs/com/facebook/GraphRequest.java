// Stand-in for the Facebook SDK's Graph request (a sign-in service's API). It serves a small in-memory
// graph that holds only what a test's own call puts there (putObject) or a request posts: GET answers the
// object at the path, POST adds an object under a new id, DELETE removes the object. Without a valid
// access token every request answers an error. oQ() and b(...) are the names the code calls for
// executing a request asynchronously and for a path request; answers come on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, JSONObject> graph = new HashMap<>();
    private static int nextId = 1;

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    public static GraphRequest b(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, HttpMethod.GET, callback);
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void oQ() {
        GraphResponse response = execute();
        if (callback != null) MAIN.post(() -> callback.onCompleted(response));
    }

    private GraphResponse execute() {
        if (accessToken == null || accessToken.isExpired()) return new GraphResponse(null, "no valid access token");
        synchronized (graph) {
            try {
                switch (httpMethod) {
                    // POST ignores graphPath and stores under a new numeric id; the Graph API
                    // posts to the path's edge.
                    case POST:
                        String id = String.valueOf(nextId++);
                        JSONObject posted = new JSONObject().put("id", id);
                        for (String key : parameters.keySet()) posted.put(key, String.valueOf(parameters.get(key)));
                        graph.put(id, posted);
                        return new GraphResponse(new JSONObject().put("id", id), null);
                    case DELETE:
                        if (graph.remove(graphPath) == null) return new GraphResponse(null, "unknown object " + graphPath);
                        return new GraphResponse(new JSONObject().put("success", true), null);
                    default:
                        JSONObject found = graph.get(graphPath);
                        if (found == null) return new GraphResponse(null, "unknown object " + graphPath);
                        return new GraphResponse(new JSONObject(found.toString()), null);
                }
            } catch (JSONException e) {
                return new GraphResponse(null, e.getMessage());
            }
        }
    }

    // ---- the stand-in's own calls, for tests and the share stand-in ----

    /** Puts an object in the graph at a path. */
    public static void putObject(String graphPath, JSONObject object) {
        synchronized (graph) {
            graph.put(graphPath, object);
        }
    }

    /** The object at a path, or null. */
    public static JSONObject getObject(String graphPath) {
        synchronized (graph) {
            return graph.get(graphPath);
        }
    }

    /** Empties the graph. */
    public static void reset() {
        synchronized (graph) {
            graph.clear();
        }
    }
}
