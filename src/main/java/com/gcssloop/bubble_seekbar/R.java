package com.gcssloop.bubble_seekbar;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int bubble_colors_default = 0x7f030002;

        private array() {
        }
    }

    public static final class attr {
        public static final int bub_background_color = 0x7f04005f;
        public static final int bub_border_color = 0x7f040060;
        public static final int bub_border_width = 0x7f040061;
        public static final int bub_border_width_ratio = 0x7f040062;
        public static final int bub_bubble_color = 0x7f040063;
        public static final int bub_colors = 0x7f040064;
        public static final int bub_content_show_radius = 0x7f040065;
        public static final int bub_format = 0x7f040066;
        public static final int bub_max = 0x7f040067;
        public static final int bub_min = 0x7f040068;
        public static final int bub_progress = 0x7f040069;
        public static final int bub_shadow_radius = 0x7f04006a;
        public static final int bub_show_bubble = 0x7f04006b;
        public static final int bub_text_color_normal = 0x7f04006c;
        public static final int bub_text_color_pop = 0x7f04006d;
        public static final int bub_thumb_color = 0x7f04006e;
        public static final int bub_thumb_length_ratio = 0x7f04006f;
        public static final int bub_thumb_width_ratio = 0x7f040070;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int BubbleSeekBar_bub_background_color = 0x00000000;
        public static final int BubbleSeekBar_bub_border_color = 0x00000001;
        public static final int BubbleSeekBar_bub_border_width = 0x00000002;
        public static final int BubbleSeekBar_bub_border_width_ratio = 0x00000003;
        public static final int BubbleSeekBar_bub_bubble_color = 0x00000004;
        public static final int BubbleSeekBar_bub_colors = 0x00000005;
        public static final int BubbleSeekBar_bub_content_show_radius = 0x00000006;
        public static final int BubbleSeekBar_bub_format = 0x00000007;
        public static final int BubbleSeekBar_bub_max = 0x00000008;
        public static final int BubbleSeekBar_bub_min = 0x00000009;
        public static final int BubbleSeekBar_bub_progress = 0x0000000A;
        public static final int BubbleSeekBar_bub_shadow_radius = 0x0000000B;
        public static final int BubbleSeekBar_bub_show_bubble = 0x0000000C;
        public static final int BubbleSeekBar_bub_text_color_normal = 0x0000000D;
        public static final int BubbleSeekBar_bub_text_color_pop = 0x0000000E;
        public static final int BubbleSeekBar_bub_thumb_color = 0x0000000F;
        public static final int BubbleSeekBar_bub_thumb_length_ratio = 0x00000010;
        public static final int BubbleSeekBar_bub_thumb_width_ratio = 0x00000011;
        public static final int[] BubbleSeekBar = {
                0x7f04005f, 0x7f040060, 0x7f040061, 0x7f040062,
                0x7f040063, 0x7f040064, 0x7f040065, 0x7f040066,
                0x7f040067, 0x7f040068, 0x7f040069, 0x7f04006a,
                0x7f04006b, 0x7f04006c, 0x7f04006d, 0x7f04006e,
                0x7f04006f, 0x7f040070
        };

        private styleable() {
        }
    }
}
