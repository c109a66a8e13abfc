/*
 * A single method sends a GET request, reads the whole body as text, parses it as a JSON array and
 * turns each element into an AppInfo. The static listUrl is the only shared state, so changing it
 * affects every fetch that follows.
 */
package remoteapps;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Reads the list of promoted apps from the app-list service: a JSON array of objects with the
 * keys name, image and url.
 */
public class AppListFetcher {

    /**
     * Address of the app-list service; a run or a test may point it elsewhere.
     */
    public static String listUrl = "http://localhost:8765/apps";

    Context context;

    public AppListFetcher() {
    }

    public AppListFetcher(Context context) {
        this.context = context;
    }

    /**
     * Blocks on the network, so it must run off the main thread. Network and format errors are
     * thrown to the caller.
     */
    public ArrayList<AppInfo> fetchApps(String count) throws Exception {
        // count is appended to the query as given, so the caller passes it ready for use in a URL.
        HttpURLConnection connection = (HttpURLConnection) new URL(listUrl + "?count=" + count).openConnection();
        StringBuilder body = new StringBuilder();
        try {
            connection.setRequestMethod("GET");
            // The body is decoded as UTF-8; for an HTTP error status, getInputStream throws an
            // IOException, which reaches the caller.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line ends, so a newline is added back; JSON parsing ignores them
                // either way.
                body.append(line).append('\n');
            }
            reader.close();
        } finally {
            // disconnect runs even when reading fails.
            connection.disconnect();
        }

        // An empty array gives an empty list; a body that is not a JSON array throws
        // JSONException.
        JSONArray array = new JSONArray(body.toString());
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject app = array.getJSONObject(i);
            // getString throws if an element lacks any of the three keys, so one bad entry fails
            // the whole fetch.
            apps.add(new AppInfo(app.getString("name"), app.getString("image"), app.getString("url")));
        }
        return apps;
    }
}
