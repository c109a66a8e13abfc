/*
 * Supplies preview tiles for a font picker: each position is a 70 by 70 "Aa" sample drawn in the
 * typeface loaded from the asset path at that position of the `FontFamily` string array. A
 * recycled view gets only the new typeface and keeps its colors, padding and size.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class FontAdapter extends BaseAdapter {

    Context mContext;
    public Typeface tf;
    public TextView txt;
    /**
     * Static, so every construction reloads the array and replaces it for all instances, and the
     * count depends on the most recent constructor call.
     */
    public static String[] fontFamilies;


    public FontAdapter(Context c) {
        mContext = c;
        fontFamilies = mContext.getResources().getStringArray(R.array.FontFamily);
    }

    @Override
    public final int getCount() {
        return fontFamilies.length;
    }

    @Override
    public final Object getItem(final int position) {
        return null;
    }

    @Override
    public final long getItemId(final int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, View view, final ViewGroup parent) {

        // A new TextView is made on every call, but it is returned only when no view is passed in
        // to be recycled.
        this.txt = new TextView(this.mContext);

        if (view == null) {
            // Each entry is an asset path. `createFromAsset` loads a new Typeface on every bind,
            // and the last one is kept in `tf`.
            this.tf = Typeface.createFromAsset(this.mContext.getAssets(),fontFamilies[position]);
            this.txt.setTypeface(this.tf);
            this.txt.setText("Aa");
            this.txt.setPadding(6, 6, 6, 6);
            this.txt.setTextColor(Color.BLUE);
            this.txt.setBackgroundColor(Color.WHITE);
            this.txt.setGravity(Gravity.CENTER);
            this.txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // Width and height are raw pixels here, while the text size above is 20 in scaled
            // units.
            this.txt.setWidth(70);
            this.txt.setHeight(70);
            view = this.txt ;
        } else {
            // A recycled sample keeps its look and takes this position's font.
            ((TextView) view).setTypeface(Typeface.createFromAsset(this.mContext.getAssets(), fontFamilies[position]));
        }
        return view;
    }

}
