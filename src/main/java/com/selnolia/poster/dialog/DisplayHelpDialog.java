/*
 * Shows a help dialog that explains four file-name patterns: a custom number-and-name suffix, type
 * tags, part numbers and extensions. The constructor inflates the layout and prepares one bullet
 * drawable. onCreate then fills each section with an HTML description from one of the display*
 * string builders, plus three example rows built by addExample. The highlighted piece of each
 * example marks the part of the name that its section describes.
 */
package com.selnolia.poster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.garrotec.api.R;

import java.util.Objects;

public class DisplayHelpDialog extends Dialog {

    private final int COLOR_EXAMPLE_TEXT = Color.parseColor("#CCCCCC");

    /**
     * Bullet drawn to the left of every example row. All rows share this one instance, so its
     * bounds are set once, in the constructor.
     */
    private Drawable drawable;
    public DisplayHelpDialog(Context context) {
        super(context, R.style.MyDialog);
        // Setting the content here, before onCreate, lets the findViewById calls in onCreate
        // resolve the section views.
        setContentView(R.layout.display_help_dlg);
        Drawable drawable = context.getDrawable(R.drawable.point);
        // Throws a NullPointerException at once if the drawable resource cannot be loaded, rather
        // than failing later when a row is drawn.
        Objects.requireNonNull(drawable);
        this.drawable = drawable;
        // setCompoundDrawables uses the drawable's own bounds, so without this call the bullet
        // would have zero size and not appear.
        this.drawable.setBounds(0, 0, this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
    }

    /**
     * Appends one example row to parent. The HTML example is parsed so its font tags become
     * colored spans, and the bullet sits 6 pixels to the left of the text.
     */
    private void addExample(LinearLayout parent, String example){

        TextView view = new TextView(getContext());
        view.setTextSize(14);
        view.setTextColor(COLOR_EXAMPLE_TEXT);
        view.setText(Html.fromHtml(example));
        view.setCompoundDrawablePadding(6);
        view.setCompoundDrawables(drawable, null, null, null);
        parent.addView(view);
    }

    private void displayCustomExamples(LinearLayout parent){
        // The number and name parts use the same two font colors as the placeholder in
        // displayCustom, so each example maps visibly onto Number and DisplayName.
        String example_custom1 = "Avatar (#<font color='#00C853'>Preview</font>).mkv";
        String example_custom2 = "Avatar.3D.4K.(<font color='#FF6D00'>2</font>#<font color='#00C853'>Feature</font>).mkv";
        String example_custom3 = "Avatar.3D.4K.(<font color='#FF6D00'>3</font>#<font color='#00C853'>Easter Eggs</font>).mkv";

        addExample(parent, example_custom1);
        addExample(parent, example_custom2);
        addExample(parent, example_custom3);
    }

    /**
     * Looks up a view in the dialog's layout by id and shows text as parsed HTML. The id must
     * exist in display_help_dlg, or findViewById returns null.
     */
    private void setText(int resId, String text){
        TextView view = findViewById(resId);
        view.setText(Html.fromHtml(text));
    }

    private void displayExtensionExamples(LinearLayout parent){
        String example_extension1 = "Avatar.HDR.4k.2009.<font color='#00C853'>mkv</font>";
        String example_extension2 = "Avatar.3D.4K.p.<font color='#00C853'>mp4</font>";
        String example_extension3 = "Avatar.<font color='#00C853'>ts</font>";

        addExample(parent, example_extension1);
        addExample(parent, example_extension2);
        addExample(parent, example_extension3);

    }
    private void displayPartExamples(LinearLayout parent){

        String example_part1 = "Avatar.HDR.4k.2009.part-<font color='#00C853'>1</font>.mkv";
        String example_part2 = "Avatar.3D.4K.p<font color='#00C853'>3</font>.mp4";
        String example_part3 = "Avatar.3D.<font color='#00C853'>5</font>.mkv";

        addExample(parent, example_part1);
        addExample(parent, example_part2);
        addExample(parent, example_part3);
    }
    private void displayTypeExamples(LinearLayout parent){
        String example_type1 = "Avatar.<font color='#00C853'>HDR</font>.4k.2009.mkv";
        String example_type2 = "Avatar.3D.<font color='#00C853'>4K</font>.mkv";
        String example_type3 = "Avatar.<font color='#00C853'>3D</font>.mkv";

        addExample(parent, example_type1);
        addExample(parent, example_type2);
        addExample(parent, example_type3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sections are filled in the order custom, type, part, extension. Each pairs a description
        // view with the container for its examples.
        setText(R.id.display_help_custom_desc, displayCustom());
        displayCustomExamples(findViewById(R.id.display_help_custom_examples));

        setText(R.id.display_help_type_desc, displayType());
        displayTypeExamples(findViewById(R.id.display_help_type_examples));

        setText(R.id.display_help_part_desc, displayPart());
        displayPartExamples(findViewById(R.id.display_help_part_examples));

        setText(R.id.display_help_extension_desc, displayExtension());
        displayExtensionExamples(findViewById(R.id.display_help_extension_examples));
    }

    private String displayCustom(){
        // Inserts the colored Number#DisplayName placeholder into the formatted prompt string
        // resource, which takes it as its format argument.
        return  getContext().getResources().getString(R.string.display_setting_display_custom_prompt_content, "(<font color='#FF6D00'>Number</font>#<font color='#00C853'>DisplayName</font>)");
    }
    private String displayType(){

        return "<font color='#00C853'>Blu-ray</font>,<font color='#00C853'>3D</font>,<font color='#00C853'>HDR</font>,<font color='#00C853'>DVD</font>,<font color='#00C853'>4K</font>,<font color='#00C853'>2K</font>,<font color='#00C853'>1080p</font>,<font color='#00C853'>720p</font>,<font color='#00C853'>SD</font>,<font color='#00C853'>Other</font>";
    }
    private String displayPart() {

        // Shows the accepted prefixes and the separator in bracket notation, with only the digits
        // highlighted.
        return "(cd,d,disk,disc,dvd,p,pt,part)[_-]<font color='#00C853'>1</font>,<font color='#00C853'>2</font>,<font color='#00C853'>3</font>...";
    }
    private String displayExtension(){

        return "<font color='#00C853'>Blu-ray</font>,<font color='#00C853'>DVD</font>,<font color='#00C853'>mkv</font>,<font color='#00C853'>mp4</font>,<font color='#00C853'>ts</font>...";
    }
}
