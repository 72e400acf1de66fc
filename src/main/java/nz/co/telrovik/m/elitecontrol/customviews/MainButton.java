/*
 * Vertical layout holding a button above a text label, both taken from an inflated template and
 * set up from XML attributes. On each measure pass the button's size is capped at the
 * button_diameter dimension and inset by a 16dp margin.
 */
package nz.co.telrovik.m.elitecontrol.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import nz.co.telrovik.m.elitecontrol.R;

public class MainButton extends LinearLayout {


    private int mButtonMaxWidth;
    private int mGravity;

    /**
     * One params object is reused on every measure pass. Its fields are overwritten each time, so
     * no state carries over between passes.
     */
    private final LayoutParams mButtonParams = new LayoutParams(0, 0);

    public MainButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(LinearLayout.VERTICAL);
        if (!isInEditMode()) {
            if (attributeSet == null) {
                return;
            }
            TypedArray typedArray = null;
            try {
                typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.MainButton);
                int buttonBackground = typedArray.getResourceId(0, R.drawable.keypad_button);
                String text = typedArray.getString(3);
                int id = typedArray.getResourceId(2, 0);
                // Gravity is read as an integer at index 1 and defaults to centered. Index 0 is
                // the background, index 2 the id and index 3 the text.
                mGravity = typedArray.getInteger(1, Gravity.CENTER);

                ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.button_main, null);

                Button button = (Button) layout.findViewById(R.id.button);
                button.setBackgroundResource(buttonBackground);
                button.setId(id);

                TextView textView = (TextView) layout.findViewById(R.id.text);
                textView.setGravity(mGravity);
                textView.setText(text);

                // The children must be detached from the inflated template before they are added
                // here, since adding a view that already has a parent throws
                // IllegalStateException.
                layout.removeAllViews();
                addView(button);
                addView(textView);

            } finally {
                if (typedArray != null) typedArray.recycle();
            }
        }

        // The early return above skips this line when no attributes are given, leaving the cap at
        // 0.
        mButtonMaxWidth = (int) getResources().getDimension(R.dimen.button_diameter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Both sizes start from the width spec's size.
        int height = MeasureSpec.getSize(widthMeasureSpec);

        // With a display density of 2, this 16dp becomes 32px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        if (width > mButtonMaxWidth) {
            width = mButtonMaxWidth;
        }

        if (height > mButtonMaxWidth) {
            height = mButtonMaxWidth;
        }
        // Example: a width of 400px with a 300px cap becomes 300, so the button gets 268 by 268
        // with 32px margins on each side.
        mButtonParams.width = width - px;
        mButtonParams.height = height - px;
        mButtonParams.setMargins(px,px,px,px);
        mButtonParams.gravity = Gravity.CENTER_HORIZONTAL;

        // Child 0 is the button, because it is added before the text. Its params are set before
        // super.onMeasure so this pass measures it at the new size.
        getChildAt(0).setLayoutParams(mButtonParams);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
