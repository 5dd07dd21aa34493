/*
 * The normal-style setters apply their value at once. The selected values are only stored and take
 * effect in onSelected. onDeselected restores the normal size and colour, and it always resets the
 * typeface to the default.
 */
package gmcc.g5.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title of a given width whose size, colour and typeface change with its selection.
 */
public class WidthSizeTitleView extends AppCompatTextView implements IPagerTitleView {
    private float normalTextSize;
    private float selectedTextSize;
    private int normalColor;
    private int selectedColor;
    private Typeface selectedTypeface = Typeface.DEFAULT;

    public WidthSizeTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalTextSize(float sp) {
        normalTextSize = sp;
        setTextSize(sp);
    }

    public void setSelectedTextSize(float sp) {
        selectedTextSize = sp;
    }

    public void setNormalColor(int color) {
        normalColor = color;
        setTextColor(color);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void setSelectedTypeface(Typeface typeface) {
        selectedTypeface = typeface;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        // setTextSize(float) takes sp, the same unit as the size setters.
        setTextSize(selectedTextSize);
        setTypeface(selectedTypeface);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setTextSize(normalTextSize);
        // Resets to Typeface.DEFAULT rather than to any face set earlier, because only the
        // selected face is stored.
        setTypeface(Typeface.DEFAULT);
    }
}
