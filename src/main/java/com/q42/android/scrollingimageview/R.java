package com.q42.android.scrollingimageview;

public final class R {
    public static final class attr {
        public static final int initialState = 2130903240;
        public static final int randomness = 2130903358;
        public static final int sceneLength = 2130903364;
        public static final int speed = 2130903379;
        public static final int src = 2130903384;
    }

    public static final class id {
        public static final int started = 2131230988;
        public static final int stopped = 2131230990;
    }

    public static final class styleable {
        public static final int[] ParallaxView;
        public static final int ParallaxView_initialState = 0;
        public static final int ParallaxView_randomness = 1;
        public static final int ParallaxView_sceneLength = 2;
        public static final int ParallaxView_speed = 3;
        public static final int ParallaxView_src = 4;

        static {
            ParallaxView = new int[]{2130903240, 2130903358, 2130903364, 2130903379, 2130903384};
        }
    }
}
