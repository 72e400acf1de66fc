/*
 * Form field that builds a label and an edit box from XML attributes and adds them as its only
 * child. In edit mode, or with no attributes, nothing is inflated, so the field stays empty.
 */
package nz.co.telrovik.m.elitecontrol.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import nz.co.telrovik.m.elitecontrol.R;

public class FormInputField extends FrameLayout {

    public FormInputField(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        if (!isInEditMode() && attributeSet != null) {

            TypedArray typedArray = null;
            try {
                typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.FormInputField);

                // Index 3 gives the label, index 2 the id for the edit box and index 1 its
                // starting text.
                String label = typedArray.getString(3);
                int id = typedArray.getResourceId(2, 0);
                String inputContent = typedArray.getString(1);

                // Inflating with a null parent means the layout root's own XML layout attributes
                // are not applied. addView then gives it this frame's default layout parameters.
                ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.component_form_input_field, null);

                EditText editText = (EditText) layout.findViewById(R.id.form_input);
                // The edit box takes the id from the attribute, so code finds the input by that id
                // and not by R.id.form_input.
                editText.setId(id);
                editText.setText(inputContent);

                TextView textView = (TextView) layout.findViewById(R.id.form_input_label);
                textView.setText(label);

                addView(layout);

            } finally {
                // Recycled in finally so the TypedArray is released even if a lookup throws.
                if (typedArray != null) typedArray.recycle();
            }
        }
    }
}
