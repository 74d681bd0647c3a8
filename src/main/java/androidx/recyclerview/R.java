package androidx.recyclerview;

import android.annotation.SuppressLint;

public final class R {
    private R() {}

    public static final class attr {
        @SuppressLint({"UniqueConstants"})
        public static final int recyclerViewStyle = 2130903488;

        private attr() {}

        public static final int fastScrollEnabled = 2130903247;

        public static final int fastScrollHorizontalThumbDrawable = 2130903248;

        public static final int fastScrollHorizontalTrackDrawable = 2130903249;

        public static final int fastScrollVerticalThumbDrawable = 2130903250;

        public static final int fastScrollVerticalTrackDrawable = 2130903251;

        public static final int layoutManager = 2130903324;

        public static final int reverseLayout = 2130903493;

        public static final int spanCount = 2130903514;

        public static final int stackFromEnd = 2130903525;
    }

    public static final class dimen {
        private dimen() {}

        public static final int fastscroll_default_thickness = 2131099741;

        public static final int fastscroll_margin = 2131099742;

        public static final int fastscroll_minimum_range = 2131099743;

        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099751;

        public static final int item_touch_helper_swipe_escape_max_velocity = 2131099752;

        public static final int item_touch_helper_swipe_escape_velocity = 2131099753;
    }

    public static final class id {
        private id() {}

        public static final int item_touch_helper_previous_elevation = 2131230926;
    }

    public static final class styleable {
        public static final int[] RecyclerView = {
            0x010100c4, 0x010100eb, 0x010100f1, 0x7f0300cf,
            0x7f0300d0, 0x7f0300d1, 0x7f0300d2, 0x7f0300d3,
            0x7f03011c, 0x7f0301c5, 0x7f0301da, 0x7f0301e5
        };
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;

        private styleable() {}
    }
}
