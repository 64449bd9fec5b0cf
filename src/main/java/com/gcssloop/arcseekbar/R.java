package com.gcssloop.arcseekbar;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int arc_colors_default = 0x7f030001;

        private array() {
        }
    }

    public static final class attr {
        public static final int arc_border_color = 0x7f040029;
        public static final int arc_border_width = 0x7f04002a;
        public static final int arc_colors = 0x7f04002b;
        public static final int arc_max = 0x7f04002c;
        public static final int arc_min = 0x7f04002d;
        public static final int arc_open_angle = 0x7f04002e;
        public static final int arc_progress = 0x7f04002f;
        public static final int arc_rotate_angle = 0x7f040030;
        public static final int arc_shadow_radius = 0x7f040031;
        public static final int arc_thumb_color = 0x7f040032;
        public static final int arc_thumb_mode = 0x7f040033;
        public static final int arc_thumb_radius = 0x7f040034;
        public static final int arc_thumb_shadow_color = 0x7f040035;
        public static final int arc_thumb_shadow_radius = 0x7f040036;
        public static final int arc_thumb_width = 0x7f040037;
        public static final int arc_width = 0x7f040038;

        private attr() {
        }
    }

    public static final class id {
        public static final int FILL = 0x7f090002;
        public static final int FILL_STROKE = 0x7f090003;
        public static final int STROKE = 0x7f09000d;

        private id() {
        }
    }

    public static final class styleable {
        public static final int ArcSeekBar_arc_border_color = 0x00000000;
        public static final int ArcSeekBar_arc_border_width = 0x00000001;
        public static final int ArcSeekBar_arc_colors = 0x00000002;
        public static final int ArcSeekBar_arc_max = 0x00000003;
        public static final int ArcSeekBar_arc_min = 0x00000004;
        public static final int ArcSeekBar_arc_open_angle = 0x00000005;
        public static final int ArcSeekBar_arc_progress = 0x00000006;
        public static final int ArcSeekBar_arc_rotate_angle = 0x00000007;
        public static final int ArcSeekBar_arc_shadow_radius = 0x00000008;
        public static final int ArcSeekBar_arc_thumb_color = 0x00000009;
        public static final int ArcSeekBar_arc_thumb_mode = 0x0000000a;
        public static final int ArcSeekBar_arc_thumb_radius = 0x0000000b;
        public static final int ArcSeekBar_arc_thumb_shadow_color = 0x0000000c;
        public static final int ArcSeekBar_arc_thumb_shadow_radius = 0x0000000d;
        public static final int ArcSeekBar_arc_thumb_width = 0x0000000e;
        public static final int ArcSeekBar_arc_width = 0x0000000f;
        public static final int[] ArcSeekBar = {
                0x7f040029, 0x7f04002a, 0x7f04002b, 0x7f04002c,
                0x7f04002d, 0x7f04002e, 0x7f04002f, 0x7f040030,
                0x7f040031, 0x7f040032, 0x7f040033, 0x7f040034,
                0x7f040035, 0x7f040036, 0x7f040037, 0x7f040038
        };

        private styleable() {
        }
    }
}
