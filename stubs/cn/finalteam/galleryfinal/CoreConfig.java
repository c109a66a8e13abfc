// Stand-in for the GalleryFinal photo-picker library: the picker's setup (context, image loader,
// theme, default function config, pause-on-scroll listener).
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {
    Context context;
    ImageLoader imageLoader;
    ThemeConfig themeConfig;
    FunctionConfig functionConfig;
    PauseOnScrollListener pauseOnScrollListener;

    public static class Builder {
        private final CoreConfig config = new CoreConfig();

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            config.context = context;
            config.imageLoader = imageLoader;
            config.themeConfig = themeConfig;
        }

        /**
         * build() returns the one object this builder fills, so setters called afterwards change a
         * config already built, whereas GalleryFinal's build() makes a new one.
         */
        public Builder setFunctionConfig(FunctionConfig functionConfig) { config.functionConfig = functionConfig; return this; }

        public Builder setPauseOnScrollListener(PauseOnScrollListener listener) { config.pauseOnScrollListener = listener; return this; }

        public CoreConfig build() { return config; }
    }
}
