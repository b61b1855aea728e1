package com.ixlevex.floatingactionbutton;

public final class R {
    public static final class styleable {
        public static final int[] FloatingActionButton = {
                R.attr.drawable, R.attr.fabcolor, R.attr.shadowRadius,
                R.attr.shadowDx, R.attr.shadowDy, R.attr.shadowColor
        };
        public static final int FloatingActionButton_drawable = 0;
        public static final int FloatingActionButton_fabcolor = 1;
        public static final int FloatingActionButton_shadowRadius = 2;
        public static final int FloatingActionButton_shadowDx = 3;
        public static final int FloatingActionButton_shadowDy = 4;
        public static final int FloatingActionButton_shadowColor = 5;
    }

    public static final class attr {
        public static final int drawable = 0x7f0100c2;
        public static final int fabcolor = 0x7f0100c3;
        public static final int shadowRadius = 0x7f0100c4;
        public static final int shadowDx = 0x7f0100c5;
        public static final int shadowDy = 0x7f0100c6;
        public static final int shadowColor = 0x7f0100c7;
    }
}
