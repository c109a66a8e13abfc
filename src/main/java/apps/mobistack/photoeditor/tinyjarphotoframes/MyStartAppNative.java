/*
 * Custom layout view that shows one StartApp native ad. Each constructor stores the context and
 * calls setupViews, which inflates startapp_native into this view, finds its child views and
 * starts loading ads at once. When ads arrive, the first one fills the image, title, description
 * and category, and its impression is reported. Taps on the layout or the button then report a
 * click. If loading fails, the title shows an error text.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class MyStartAppNative extends RelativeLayout {
    /**
     * Stays null until an ad arrives. The click listeners read it, and they are set only after it
     * is filled.
     */
    private NativeAdDetails adDetails = null;
    private ImageView adImage,adIcon;
    private TextView titleView,descriptionView,categoryView;
    private Button ctaButton;
    Context context;
    private RelativeLayout adLayout;
    private AdEventListener adListener;
    private StartAppNativeAd nativeAd;
    public MyStartAppNative(Context context) {
        super(context);
        this.context = context;
        setupViews();
    }

    public MyStartAppNative(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupViews();
    }

    public MyStartAppNative(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupViews();
    }



    private void setupViews() {
        // Standard calls for views initialization
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this view, so the findViewById calls below search inside
        // it.
        inflater.inflate(R.layout.startapp_native, this, true);

        adImage = findViewById(R.id.startAppNativeImage);
        adIcon = findViewById(R.id.adIcon);
        titleView = findViewById(R.id.startAppNativeText);
        descriptionView = findViewById(R.id.startAppNativeDesc);
        categoryView = findViewById(R.id.startAppNativeCat);
        ctaButton = findViewById(R.id.startAppNativeButton);
        adLayout = findViewById(R.id.startAppAdLayout);


        nativeAd = new StartAppNativeAd(context);
        adListener = new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // Only the first of the returned ads is shown. If the list is empty, adDetails
                // keeps its earlier value, which is null on the first load.
                ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds();    // get NativeAds list
                if (ads.size() > 0) {
                    adDetails = ads.get(0);
                }
                if (adDetails == null) {
                    return;
                } else {
                    // The impression is sent before the views are checked, so it is reported even
                    // when the image or title view is missing.
                    adDetails.sendImpression(context);
                    // findViewById returns null when the layout lacks an id. Only the image and
                    // title views are checked; the other views are used as found.
                    if (adImage != null && titleView != null) {
                        adImage.setEnabled(true);
                        titleView.setEnabled(true);
                        adImage.setImageBitmap(adDetails.getImageBitmap());
                        titleView.setText(adDetails.getTitle());
                        descriptionView.setText(adDetails.getDescription());
                        categoryView.setText(adDetails.getCategory());
                        ctaButton.setVisibility(View.VISIBLE);
                        adIcon.setVisibility(View.VISIBLE);
                        // Both the whole layout and the button report the same click for this ad.
                        adLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adDetails.sendClick(context);
                            }
                        });
                        ctaButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adDetails.sendClick(context);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                // Only the title shows the error; the other views keep their layout values.
                if (titleView != null) {
                    titleView.setText("Error while loading Native Ad");
                }
            }
        };

        nativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(3)    // Load 3 Native Ads
                .setAutoBitmapDownload(true)    // Retrieve Bitmaps automatically
                .setPrimaryImageSize(3), adListener);  // Set primary image size
    }

}
