/*
 * Builds an AlertDialog around a ColorPickerView. The private constructor, reached through
 * createBuilder, places the picker in a vertical LinearLayout used as the dialog view. The chained
 * setters forward settings to the picker or the AlertDialog.Builder, or store an initial color in
 * presetColors. build appends the enabled extras (lightness slider, alpha slider, hex field,
 * preset preview), links each one to the picker and creates the dialog. The positive button reads
 * the picker's color at click time and hands it to an OnColorSelectedListener.
 */
package com.telmevio.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telmevio.ColorPickerView;
import com.telmevio.OnColorChangedListener;
import com.telmevio.renderer.ColorWheelRenderer;
import com.telmevio.slider.AlphaSlider;
import com.telmevio.slider.LightnessSlider;
import com.cut.paste.photo.editor.R;

public class ColorPickerDialogBuilder {

    private AlertDialog.Builder builder;
    private ColorPickerView picker;
    private LightnessSlider lightnessSlider;
    private AlphaSlider alphaSlider;
    private EditText hexEdit;
    private LinearLayout colorPreview;


    private LinearLayout container;
    private boolean showLightness = true;
    private boolean showAlpha = true;
    private boolean showHexEdit = false;
    private boolean showPreview = false;
    private int previewCount = 1;

    /**
     * Five slots; setInitialColor fills only slot 0, and the selected index and the sliders'
     * starting color come from the leading non-null slots.
     */
    private Integer[] presetColors = new Integer[]{null,null,null,null,null};
    private int sliderMargin = 0;

    private ColorPickerDialogBuilder(Context ctx){
        this.builder = new AlertDialog.Builder(ctx);


        /**
         * Main UI
         */
        container = new LinearLayout(ctx);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        sliderMargin = toPixels(ctx, R.dimen.default_slider_margin);

        // Height 0 with weight 1 lets the picker take whatever vertical space is left after the
        // fixed-height sliders that build adds later.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0
        );
        lp.weight = 1;


        picker = new ColorPickerView(ctx);
        container.addView(picker, lp);
        builder.setView(container);
    }

    /**
     * Converts a dimension resource to whole pixels, rounding half up: 12.4 gives 12 and 12.5
     * gives 13.
     */
    private static int toPixels(Context c, int id) {
        float value = c.getResources().getDimension(id);
        return (int) (value + 0.5f);
    }

    public static ColorPickerDialogBuilder createBuilder(Context ctx){
        return new ColorPickerDialogBuilder(ctx);
    }

    /**
     * Index of the selected color: half the number of leading non-null presets.
     * @param presets presetColors[]
     * @return index of the selected color in presetColors[]
     */
    private Integer getSelectedIndex(Integer[] presets) {
        // With only slot 0 set, i = 0 gives (0+1)/2 = 0 and the loop stops at the null in slot 1,
        // so the index is 0; with three leading colors the last step gives (2+1)/2 = 1.
        Integer index = 0;
        for (int i = 0; i < presets.length; i++) {
            if (presets[i] == null) {
                break;
            }
            index = (i+1)/2;
        }

        return index;
    }

    /**
     * Used to start the sliders and the hex text on the same color as the picker's initial
     * selection.
     */
    private int selectedColorOf(Integer[] presets) {
        Integer index = getSelectedIndex(presets);
        return (index == null) ? Color.WHITE : presets[index];
    }

    /**
     * Each call appends new views to the same container, in the order lightness, alpha, hex field,
     * preview; only lightness and alpha are on by default.
     */
    public AlertDialog build(){
        Context context = builder.getContext();

        /**
         * Color Picker
         */
        picker.setInitialColors(presetColors, getSelectedIndex(presetColors));

        /**
         * Lightness Slider
         */
        if(showLightness){
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    toPixels(context, R.dimen.default_slider_height)
            );

            llp.setMargins(sliderMargin, 0, sliderMargin, 0);

            lightnessSlider = new LightnessSlider(context);
            lightnessSlider.setLayoutParams(llp);

            container.addView(lightnessSlider);
            picker.setLightnessSlider(lightnessSlider);
            lightnessSlider.setColor(selectedColorOf(presetColors));
        }

        /**
         * Alpha Slider
         */
        if(showAlpha){
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    toPixels(context, R.dimen.default_slider_height)
            );

            llp.setMargins(sliderMargin, 0, sliderMargin, 0);
            alphaSlider = new AlphaSlider(context);
            alphaSlider.setLayoutParams(llp);

            container.addView(alphaSlider);
            picker.setAlphaSlider(alphaSlider);
            alphaSlider.setColor(selectedColorOf(presetColors));
        }

        /**
         * HEX text Edit
         */
        if(showHexEdit){
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            llp.rightMargin = llp.leftMargin = toPixels(context, R.dimen.default_padding_side);

            hexEdit = (EditText) View.inflate(context, R.layout.picker_edit, null);
            hexEdit.setFilters(new InputFilter[] {new InputFilter.AllCaps() });
            hexEdit.setSingleLine();
            hexEdit.setVisibility(View.GONE);
            // The limit of 9 characters fits "#" plus the eight hex digits of an ARGB color.
            hexEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(9) });

            container.addView(hexEdit, llp);
            // White (0xFFFFFFFF) is shown as "#FFFFFFFF".
            hexEdit.setText("#" + Integer.toHexString(selectedColorOf(presetColors)).toUpperCase());

            picker.setColorEdit(hexEdit);
        }

        /**
         * Preset color selector
         */
        if (showPreview) {
            colorPreview = (LinearLayout) View.inflate(context, R.layout.color_preview, null);
            colorPreview.setVisibility(View.GONE);

            container.addView(colorPreview);

            // No preset colors
            if (presetColors.length == 0) {
                ImageView imageView = (ImageView) View.inflate(context, R.layout.color_selector, null);
                imageView.setImageDrawable(new ColorDrawable(Color.WHITE));
            } else {    // Set preset colors
                // Stops at the first null slot or at previewCount, which is 1, so only the first
                // preset gets a swatch.
                for (int i = 0; i < presetColors.length && i<previewCount && presetColors[i]!=null; i++)
                {
                    LinearLayout preview = (LinearLayout) View.inflate(context, R.layout.color_selector, null);
                    ((ImageView) preview.findViewById(R.id.image_preview)).setImageDrawable(new ColorDrawable(presetColors[i]));
                    colorPreview.addView(preview);
                }
            }

            colorPreview.setVisibility(View.VISIBLE);
            picker.setColorPreview(colorPreview,getSelectedIndex(presetColors));
        }

        return builder.create();
    }

    public ColorPickerDialogBuilder setInitialColor(int color){
        presetColors[0] = color;
        return this;
    }

    public ColorPickerDialogBuilder setRenderer(ColorPickerView.ColorRendererType type){
        // RendererFactory turns the enum into a wheel renderer; BackgroundActivity asks for
        // FLOWER.
        ColorWheelRenderer renderer = RendererFactory.getRenderer(type);
        picker.setRenderer(renderer);

        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener listener){
        picker.addOnColorChangedListener(listener);
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener){
        builder.setNegativeButton(text, listener);
        return this;
    }

    /**
     * The listener is wrapped so that the picker's selected color and all its colors are read when
     * the button is pressed, not when the builder is set up.
     */
    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final OnColorSelectedListener listener){

        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int selectedColor = picker.getSelectedColor();
                Integer[] allColors = picker.getAllColors();
                listener.onColorSelected(dialog, selectedColor, allColors);
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setTitle(String title){
        builder.setTitle(title);
        return this;
    }

    /**
     * Passed straight to the picker; BackgroundActivity uses 12.
     */
    public ColorPickerDialogBuilder setDensity(int density){
        picker.setDensity(density);
        return this;
    }

}
