/*
 * Compound button that inflates its own layout and then, from XML attributes, sets up an inner
 * button, a text label and an icon. setText, setButtonBackground and setClickable act on the child
 * views found during that setup.
 */
package nz.co.telrovik.m.elitecontrol.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import nz.co.telrovik.m.elitecontrol.R;

public class BigOrangeButton extends FrameLayout {

    Button button;
    TextView text;

    public BigOrangeButton(final Context context) {
        super(context);

        init(null);
    }

    public BigOrangeButton(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        init(attributeSet);
    }

    public BigOrangeButton(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);

        init(attributeSet);
    }

    /**
     * The button and text fields are assigned only when attributes are given and the view is not
     * in edit mode, so the public setters depend on that path having run.
     */
    private void init(AttributeSet attributeSet) {

        inflate(getContext(), R.layout.button_big_orange, this);

        if (!isInEditMode() && attributeSet != null) {
            TypedArray typedArray = null;
            try {
                typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.BigOrangeButton);

                // Attributes are read by index in the styleable's order: 0 is the background, 1
                // the icon, 2 the id and 3 the text. A missing icon or background falls back to
                // the default drawable given here.
                int icon = typedArray.getResourceId(1, R.drawable.legal_icon_proceed);
                String text = typedArray.getString(3);
                int id = typedArray.getResourceId(2, 0);
                int buttonBackground = typedArray.getResourceId(0, R.drawable.button_bob_bg);

                button = (Button) findViewById(R.id.button);
                button.setBackgroundResource(buttonBackground);
                // The inner button takes the id from the XML attribute, so it no longer carries
                // R.id.button and callers look it up by the attribute's id.
                button.setId(id);

                this.text = (TextView) findViewById(R.id.text);
                this.text.setText(text);

                ImageView imageView = (ImageView) findViewById(R.id.icon);
                imageView.setImageResource(icon);

            } finally {
                // Recycling in finally returns the TypedArray to its pool even if a lookup above
                // throws.
                if (typedArray != null) typedArray.recycle();
            }
        }
    }

    public void setText(@StringRes int resId) {
        this.text.setText(resId);
    }

    public void setButtonBackground(@DrawableRes int resId) {
        button.setBackgroundResource(resId);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        button.setClickable(clickable);
    }
}
