// Stand-in for the GalleryFinal photo-picker library: the picker's feature switches (kept, letter
// names as the app calls them; this picker always picks one photo).
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    boolean a, b, c, d, e, f, g;

    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        public Builder a(boolean on) { config.a = on; return this; }

        public Builder b(boolean on) { config.b = on; return this; }

        public Builder c(boolean on) { config.c = on; return this; }

        public Builder d(boolean on) { config.d = on; return this; }

        public Builder e(boolean on) { config.e = on; return this; }

        public Builder f(boolean on) { config.f = on; return this; }

        public Builder g(boolean on) { config.g = on; return this; }

        public FunctionConfig build() { return config; }
    }
}
