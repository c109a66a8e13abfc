package apps.mobistack.photoeditor.tinyjarphotoframes;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * Keeps the caller's list, not a copy, so later changes to it show after notifyDataSetChanged.
 */
class PhotoPagerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    List<String> path;


    // Constructs a pagerAdapter with a specific context and a list of image paths
    public PhotoPagerAdapter(Context context, List<String> paths) {
        // save the context
        this.context = context;

        // create once and re-use the layout inflater
        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // saving the image path list
        this.path = paths;

    }

    // Returns the number of pagers to display
    @Override
    public int getCount() {
        // The count is read from the list each time, so it follows additions to it.
        return this.path.size();
    }

    // Returns true if the child RelativeLayout viewItem is from the object
    @Override
    public boolean isViewFromObject(View child, Object object) {
        // The root of pager_item must be a RelativeLayout, or this and destroyItem throw
        // ClassCastException.
        return child == ((RelativeLayout) object);
    }

    // Creates the pager item view for display for
    // the given position
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // inflating an item view
        View viewItem = inflater.inflate(R.layout.pager_item, container, false);

        // identifying the image view of the item
        ImageView item = viewItem.findViewById(R.id.imageView);

        // show the image at this path
        item.setImageURI(Uri.parse(path.get(position)));

        // adding it to the pager
        container.addView(viewItem);

        // passing back the pager
        return viewItem;
    }

    // Removes the pager item view from its
    // container for the given position
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
