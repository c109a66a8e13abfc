/*
 * Fills a grid item for each entry of `icons`, with the icon's drawable shown at once and the name
 * and image of the `AppInfo` at the same position. Glide then loads that image over the icon,
 * cropped to the center, with the icon as placeholder. Recycled item views are reused, and their
 * child views are looked up again on every bind.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import remoteapps.AppInfo;

public class ThemeAdapter extends BaseAdapter {

    ArrayList<AppInfo> items = new ArrayList<AppInfo>();
    Context context;
    LayoutInflater inflater;
    TextView textView;
    ImageView imageView;
    private Integer[] icons;

    public ThemeAdapter(Context context, ArrayList<AppInfo> items, Integer[] icons) {
        this.context = context;
        this.items = items;
        this.icons = icons;
    }


    @Override
    public int getCount() {
        // The count comes from `icons`, so `items` must hold at least as many entries or
        // `items.get(position)` throws.
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the icon's resource id as an Integer.
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.items, parent, false);
        }

        imageView = convertView.findViewById(R.id.image_orignal);
        textView = convertView.findViewById(R.id.text);


        imageView.setImageResource(icons[position]);
        textView.setText(items.get(position).getName());
        // The icon set just above shows until Glide finishes. The placeholder keeps the same
        // drawable in place while the load runs.
        Glide.with(context).load(items.get(position).getImage()).placeholder(icons[position]).centerCrop().into(imageView);

        return convertView;
    }
}
