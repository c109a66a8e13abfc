/*
 * Exit confirmation screen shown when the user leaves the app. It shows a full-screen ad, loads a
 * native ad into the llAd slot, fetches a list of remote apps in the background and shows them as
 * a clickable grid. Both buttons finish with RESULT_OK and a "code" extra: "11" for OK and "12"
 * for Cancel. MainActivity reads that extra for its request code 5 to decide whether to close
 * itself.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

import remoteapps.AppInfo;
import remoteapps.AppListFetcher;
import remoteapps.NativeAdLoader;

public class ExitActivity extends Activity {
    ThemeAdapter adapter;
    GridView gridView;
    AppListFetcher appLoader = null;
    /**
     * Starts as an empty list and is replaced by the fetched list in LoadAppsTask. Grid clicks
     * read this field, so it must hold the same list the adapter shows.
     */
    ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    /**
     * Twelve placeholder icons, one per grid cell, matching the exact list size that showApps
     * accepts.
     */
    private Integer[] previewIcons = {R.drawable.image_preview, R.drawable.image_preview, R.drawable.image_preview,
            R.drawable.image_preview, R.drawable.image_preview, R.drawable.image_preview,
            R.drawable.image_preview, R.drawable.image_preview, R.drawable.image_preview,
            R.drawable.image_preview, R.drawable.image_preview, R.drawable.image_preview};

    public void showApps(ArrayList<AppInfo> apps){
        try {
            gridView = findViewById(R.id.gridApps);
            // Only a list of exactly 12 entries fills the grid. Any other size leaves the grid
            // without an adapter, so no apps are shown.
            if (apps.size() == 12) {

                adapter = new ThemeAdapter(this,apps,previewIcons);
                gridView.setAdapter(adapter);

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes the field rather than the parameter; they are the
                        // same list because onPostExecute passes the field in.
                        String url = ExitActivity.this.apps.get(position).getUrl();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                });

            }
        }
        catch (Exception e) {
            e.toString();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup runs inside one try block, so a failure at any step skips the remaining steps,
        // including the button wiring.
        try {
            StartAppAd.showAd(this);
            setContentView(R.layout.activity_exit);


            NativeAdLoader adLoader = new NativeAdLoader();
            LinearLayout adLayout = findViewById(R.id.llAd);

            adLoader.loadNativeExpressAd(adLayout,this,adLayout);

            appLoader = new AppListFetcher(this);
            new LoadAppsTask().execute();

            findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent returnIntent = new Intent();
                    // "11" makes MainActivity finish itself, while "12" from Cancel leaves it
                    // open. Both buttons use RESULT_OK, because MainActivity ignores any other
                    // result code.
                    returnIntent.putExtra("code", "11");
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            });

            findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("code", "12");
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /* Fetching app list in background */
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Runs off the main thread. If the fetch throws, apps keeps its previous value,
                // the initial empty list, which showApps then ignores.
                apps = appLoader.fetchApps("12");
            } catch(Exception e){
                e.printStackTrace();
            }
            return null;

        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                // A null result from fetchApps is skipped here, leaving the grid empty.
                if (apps != null) {
                    showApps(apps);

                }

            } catch(Exception e){
                e.printStackTrace();
            }
        }

    }
}
