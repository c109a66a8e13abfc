/*
 * Lets the user compose a text: its content, size from a seek bar, a font from a Gallery, bold or
 * italic style and a color from a picker dialog. Apply returns them as result extras. The font
 * index refers to the same `FontFamily` array that `FontAdapter` shows, so Gallery position i
 * matches asset font i on both sides. Clear closes the screen without setting a result.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import remoteapps.NativeAdLoader;

public class TextActivity extends Activity implements OnClickListener,
        OnItemSelectedListener {
    EditText tvw;
    String strtxt;
    Typeface tph;
    private SeekBar seekBar;
    /**
     * Starts at 18, the same size the seek-bar formula gives at progress 8.
     */
    int txtSize = 18;

    ImageButton btnColor;
    /**
     * Default blue, set in `onCreate`. The picker listener updates it as the user drags, and the
     * OK button applies it to the text and the color button.
     */
    int txtColor;
    /**
     * Index into the `FontFamily` array, returned as "textTypeface". It stays 0 until a Gallery
     * selection arrives.
     */
    int fontIndex;

    public void showColorDialog() {
        Builder builder = new Builder(TextActivity.this);
        builder.setTitle(getResources().getString(R.string.title_color));

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.color_dialog, null);
        builder.setView(dialogLayout);

        ColorPicker picker = dialogLayout.findViewById(R.id.picker);
        SVBar svBar = dialogLayout.findViewById(R.id.svbar);
        OpacityBar opacityBar = dialogLayout.findViewById(R.id.opacitybar);
        Button btnOk = dialogLayout.findViewById(R.id.button1);

        // `show()` returns the dialog so the OK listener can dismiss it.
        final AlertDialog dialog = builder.show();

        // Opens the picker at the current text color.
        picker.setColor(txtColor);

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvw.setHintTextColor(txtColor);
                tvw.setTextColor(txtColor);
                btnColor.setBackgroundColor(txtColor);
                dialog.dismiss();
            }
        });
        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);

        // `txtColor` changes on every picker move, before OK is pressed, so the last value picked
        // is what Apply sends even if the dialog is closed some other way.
        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                txtColor = color;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnB:
                // The style is applied on top of the current typeface, so the chosen font family
                // is kept.
                tvw.setTypeface(tvw.getTypeface(), Typeface.BOLD);
                break;
            case R.id.btnI:
                tvw.setTypeface(tvw.getTypeface(), Typeface.ITALIC);
                break;
            case R.id.btnBI:
                tvw.setTypeface(tvw.getTypeface(), Typeface.BOLD_ITALIC);
                break;
            case R.id.btnN:
                // `Typeface.create` with NORMAL derives a plain variant of the current typeface.
                tvw.setTypeface(Typeface.create(tvw.getTypeface(), Typeface.NORMAL));
                break;
            case R.id.btnColor:
                showColorDialog();
                break;
            case R.id.btnApply:
                // Result extras: "text", "textSize" (the value 10 + progress), "textTypeface" (the
                // font index, not a Typeface) and "textColor" (an ARGB int).
                strtxt = tvw.getText().toString();
                Intent in = new Intent();
                in.putExtra("text", strtxt);
                in.putExtra("textSize", txtSize);
                in.putExtra("textTypeface", fontIndex);
                in.putExtra("textColor", txtColor);
                setResult(Activity.RESULT_OK, in);
                finish();
                break;
            case R.id.btnClear:
                // Finishing without `setResult` leaves the default RESULT_CANCELED for the caller.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before `setContentView`, which must happen for a window feature to apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.text_activity);


        NativeAdLoader adLoader = new NativeAdLoader();
        LinearLayout adLayout = findViewById(R.id.llAd);
        adLoader.loadNativeExpressAd(adLayout,this,adLayout);

        tvw = findViewById(R.id.tvw);
        seekBar = findViewById(R.id.seekbarRound);
        btnColor = findViewById(R.id.btnColor);

        txtColor = Color.BLUE;

        strtxt = tvw.getText().toString();
        tvw.setTextSize(txtSize);
        tvw.setTextColor(txtColor);
        btnColor.setBackgroundColor(txtColor);
        // Loaded here so `onItemSelected` can map a Gallery position to the same asset path that
        // `FontAdapter` uses.
        fontFamilies = getResources().getStringArray(R.array.FontFamily);

        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The size is offset by 10, so progress 0 gives 10 and progress 8 gives 18. The
                // int-size overload of `setTextSize` is in scaled pixels.
                txtSize = 10 + progress;
                tvw.setTextSize(txtSize);
            }
        });

        Gallery g = findViewById(R.id.fontGalley);
        g.setAdapter(new FontAdapter(this));
        g.setOnItemSelectedListener(this);

        findViewById(R.id.btnB).setOnClickListener(this);
        findViewById(R.id.btnI).setOnClickListener(this);
        findViewById(R.id.btnBI).setOnClickListener(this);
        findViewById(R.id.btnN).setOnClickListener(this);
        findViewById(R.id.btnColor).setOnClickListener(this);
        findViewById(R.id.btnApply).setOnClickListener(this);
        findViewById(R.id.btnClear).setOnClickListener(this);
    }

    String[] fontFamilies;

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position,
                               long id) {
        fontIndex = position;
        // Loads the typeface from assets again on every selection.
        tph = Typeface.createFromAsset(getAssets(), fontFamilies[position]);
        tvw.setTypeface(tph);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
