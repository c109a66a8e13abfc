package apps.mobistack.photoeditor.tinyjarphotoframes;

/**
 * Attribute sets read with obtainStyledAttributes.
 */
public class StyleableAttrs {

    public static final class Styleable {
        /**
         * Index 0 is the theme's gallery item background.
         */
        public static final int[] Gallery1 = { android.R.attr.galleryItemBackground };
    }
}
