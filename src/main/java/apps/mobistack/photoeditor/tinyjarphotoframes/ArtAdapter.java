/*
 * Binds a grid item for each saved image: a thumbnail loaded by Glide from the file path, the
 * image's name and the path as text. The two arrays are parallel: position i takes `paths[i]` and
 * `names[i]`, and the item count comes from `paths` alone. Each `getView` call inflates a new
 * `art_grid_item` view, fills a `ViewHolder` with its three child views and stores that holder as
 * the view's tag.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Adapter for a grid of saved images with their names and paths.
 */
public class ArtAdapter extends BaseAdapter  {

    /**
     * `names` must have at least as many entries as `paths`, because `getCount` is `paths.length`
     * and `getView` indexes both arrays with the same position.
     */
    private String[] paths;
    private String[] names;
    private Context context;
    ViewHolder holder;



    public ArtAdapter(Context context, String[] paths, String[] names) {
        this.context = context;
        this.paths = paths;
        this.names = names;
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new holder is made on every call, and `convertView` is not read, so each item gets its
        // own inflated view and holder.
        holder = new ViewHolder();

        View view = inflater.inflate(R.layout.art_grid_item, null);

        holder.thumbnail = view.findViewById(R.id.img_theme);
        holder.nameView = view.findViewById(R.id.txt_name);
        holder.pathView = view.findViewById(R.id.txt_path);

        view.setTag(holder);
        Glide.with(context).load("file://" + paths[position])
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.thumbnail);

        holder.nameView.setText(names[position]);

        holder.pathView.setText(paths[position]);

        LinearLayout.LayoutParams imageParams =  new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
        // Grid children need `AbsListView.LayoutParams`, so the fill-parent params are wrapped in
        // that type before they are set.
        view.setLayoutParams(new AbsListView.LayoutParams(imageParams));

        return view;
    }

    static class ViewHolder {
        ImageView thumbnail;
        TextView nameView;
        TextView pathView;
    }

}
