package com.telmevio;

import com.cut.paste.photo.editor.R;

/**
 * Resource ids used by the color picker dialog.
 */
public class ResourceIds {

    public static class DimenIds {
        public static final int default_slider_margin = R.dimen.default_slider_margin;
        public static final int default_slider_height = R.dimen.default_slider_height;
        public static final int default_padding_side = R.dimen.default_padding_side;
    }

    public static class LayoutIds {
        public static final int picker_edit = R.layout.picker_edit;
        public static final int color_preview = R.layout.color_preview;
        public static final int color_selector = R.layout.color_selector;
    }

    public static class ViewIds {
        public static final int image_preview = R.id.image_preview;
    }
}
