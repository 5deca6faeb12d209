/*
 * Lets the user type a caption and style it, then returns only the typed text to the caller under
 * "mytxt" with RESULT_OK. A font is chosen from a list that FontAdapter builds from fontPaths and
 * reports back by index through onFontSelected. Four style rows (regular, bold, italic,
 * bold-italic) switch the text's style, and a colour row opens an AmbilWarnaDialog. The chosen
 * typeface, colour and style flags are kept in static fields, so they outlive this screen and
 * other classes can read them after it finishes.
 */
package beldalor.photovideomoviemaker.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import beldalor.photovideomoviemaker.R;
import yuku.ambilwarna.AmbilWarnaDialog;

public class Font_Edit extends Activity implements FontAdapter.FontSelectListener {

    /**
     * One flag per style row plus two change markers. Being static, they carry over between
     * launches: onCreate resets only selectedTypeface, not these.
     */
    public static boolean boldActive, italicActive, boldItalicActive, regularActive, colorChanged, typefaceChanged;
    public static Typeface selectedTypeface;
    /**
     * Starts white and changes only when a colour is confirmed in the picker.
     */
    public static int pickedColor = Color.WHITE;
    ImageView backButton, doneButton, styleIcon, italicIcon, previewIcon, boldIcon, boldItalicIcon, regularIcon;
    EditText textInput;
    RecyclerView fontList;
    LinearLayout colorLayout, styleLayout, boldLayout, italicLayout, boldItalicLayout, regularLayout;
    TextView boldText, italicText, boldItalicText, regularText;
    /**
     * Asset paths, relative to the assets folder. The same array is passed to FontAdapter, so an
     * index reported to onFontSelected is a position in this array. Asset names are
     * case-sensitive, so each extension must be spelled exactly as the file is.
     */
    String[] fontPaths = {"font/f1.TTF", "font/f2.TTF", "font/f3.ttf", "font/f4.ttf", "font/f5.ttf", "font/f6.TTF", "font/f7.TTF", "font/f8.otf", "font/f9.TTF", "font/f10.TTF", "font/f11.TTF"
    };
    /**
     * The colour the picker opens on. It is set to colorPrimary at the end of onCreate and then to
     * each confirmed pick, so the dialog reopens on the last choice.
     */
    int textColor;
    private String enteredText;

    /**
     * Shows the picker starting from textColor. The colour row passes false here.
     */
    private void openColorPicker(boolean supportsAlpha) {

        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, textColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {

                // The chosen colour goes to the hint as well, so an empty field still previews it.
                // It is also copied to the static pickedColor and flagged by colorChanged for
                // readers outside this screen.
                textColor = color;
                textInput.setTextColor(color);
                textInput.setHintTextColor(color);
                colorChanged = true;
                pickedColor = color;
                Log.e("color", color + "");

            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

                // Cancelling leaves textColor, pickedColor and colorChanged unchanged.
                Toast.makeText(Font_Edit.this, "Color Picker Closed", Toast.LENGTH_SHORT).show();

            }

        });
        colorPicker.show();
    }

    /**
     * Loads the typeface from the asset again on every pick, then stores it in the static field
     * and shows it. The style flags and the row highlights are left as they are.
     */
    @Override
    public void onFontSelected(int fontIndex) {
        selectedTypeface = Typeface.createFromAsset(getAssets(), fontPaths[fontIndex]);
        textInput.setTypeface(selectedTypeface);
        typefaceChanged = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font__edit);
        // Cleared on every creation, so the regular row's "no font chosen" test holds until a font
        // is picked in this launch.
        selectedTypeface = null;
        textInput = findViewById(R.id.txt1);
        boldIcon = findViewById(R.id.ivbold);
        italicIcon = findViewById(R.id.ivitalic);

        ImageView colorIcon = findViewById(R.id.color);
        previewIcon = findViewById(R.id.ii);
        regularIcon = findViewById(R.id.regular);
        boldItalicIcon = findViewById(R.id.ivbi);
        styleIcon = findViewById(R.id.style);
        fontList = findViewById(R.id.recv);
        CardView cardview = findViewById(R.id.cardview);
        styleLayout = findViewById(R.id.lstyle);
        boldLayout = findViewById(R.id.lbold);
        boldItalicLayout = findViewById(R.id.lbi);
        italicLayout = findViewById(R.id.litalic);
        colorLayout = findViewById(R.id.lcolor);
        regularLayout = findViewById(R.id.lregular);
        doneButton = findViewById(R.id.imagedone);
        backButton = findViewById(R.id.imageback);
        boldText = findViewById(R.id.txtbold);
        italicText = findViewById(R.id.txtitalic);
        boldItalicText = findViewById(R.id.txtbi);
        TextView colorText = findViewById(R.id.txtcolor);
        TextView styleText = findViewById(R.id.txtstyle);
        regularText = findViewById(R.id.txtregular);
        // Removing the background also removes the EditText's default underline.
        textInput.setBackground(null);
        fontList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // This activity is passed as the listener, so list taps arrive at onFontSelected.
        FontAdapter adapter = new FontAdapter(this, fontPaths, this);
        fontList.setAdapter(adapter);

        getIntent().getIntExtra("id", 0);

        // Tapping the field closes the font list and clears the tint on the style icon.
        textInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontList.setVisibility(View.GONE);
                styleIcon.setColorFilter(null);
            }
        });

        // Regular row: it switches off only when regular is the sole active flag and no font has
        // been picked. Otherwise it highlights regular and sets regularActive. It does not clear
        // the other flags, so after tapping bold and then regular, both boldActive and
        // regularActive are true.
        regularLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a font picked, this test always fails, so each tap takes the else branch
                // and reapplies that font.
                if (regularActive && !boldItalicActive && !italicActive && !boldActive && selectedTypeface == null) {
                    regularIcon.setColorFilter(null);
                    textInput.setTypeface(null, Typeface.NORMAL);
                    regularText.setTextColor(getResources().getColor(R.color.bg_card));
                    boldText.setTextColor(getResources().getColor(R.color.bg_card));
                    italicText.setTextColor(getResources().getColor(R.color.bg_card));
                    boldItalicText.setTextColor(getResources().getColor(R.color.bg_card));
                    regularActive = false;
                } else {
                    boldIcon.setColorFilter(null);
                    italicIcon.setColorFilter(null);
                    boldItalicIcon.setColorFilter(null);
                    regularIcon.setColorFilter(getResources().getColor(R.color.black));
                    // The second call replaces the first and shows the picked font in its own
                    // style. When selectedTypeface is null, the view falls back to the default
                    // typeface.
                    textInput.setTypeface(null, Typeface.NORMAL);
                    textInput.setTypeface(selectedTypeface);
                    regularText.setTextColor(getResources().getColor(R.color.black));
                    boldText.setTextColor(getResources().getColor(R.color.bg_card));
                    italicText.setTextColor(getResources().getColor(R.color.bg_card));
                    boldItalicText.setTextColor(getResources().getColor(R.color.bg_card));
                    regularActive = true;
                }
            }

        });

        // Bold row: it switches off only when boldActive is set and neither the regular nor the
        // italic flag is set. Otherwise bold is applied and highlighted.
        boldLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // Example: tap bold (boldActive becomes true), then tap regular (regularActive
                // becomes true). A second tap on bold fails this test because regularActive is
                // set, so bold is applied again instead of being switched off.
                if (boldActive && !regularActive && !italicActive) {
                    boldIcon.setColorFilter(null);
                    italicIcon.setColorFilter(null);
                    boldItalicIcon.setColorFilter(null);
                    // A null typeface with a style makes the view use the default family. A font
                    // picked from the list stops showing, though selectedTypeface still holds it.
                    textInput.setTypeface(null, Typeface.NORMAL);
                    boldText.setTextColor(getResources().getColor(R.color.bg_card));
                    regularText.setTextColor(getResources().getColor(R.color.bg_card));
                    italicText.setTextColor(getResources().getColor(R.color.bg_card));
                    boldItalicText.setTextColor(getResources().getColor(R.color.bg_card));
                    boldActive = false;

                } else {
                    boldIcon.setColorFilter(getResources().getColor(R.color.black));
                    regularIcon.setColorFilter(null);
                    italicIcon.setColorFilter(null);
                    boldItalicIcon.setColorFilter(null);
                    textInput.setTypeface(null, Typeface.BOLD);
                    boldText.setTextColor(getResources().getColor(R.color.black));
                    regularText.setTextColor(getResources().getColor(R.color.bg_card));
                    italicText.setTextColor(getResources().getColor(R.color.bg_card));
                    boldItalicText.setTextColor(getResources().getColor(R.color.bg_card));
                    boldActive = true;

                }
            }

        });
        // Italic row: it works like the bold row, but its switch-off test also requires
        // boldItalicActive to be false.
        italicLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                if (italicActive && !regularActive && !boldActive && !boldItalicActive) {
                    italicIcon.setColorFilter(null);
                    textInput.setTypeface(null, Typeface.NORMAL);
                    italicText.setTextColor(getResources().getColor(R.color.bg_card));
                    boldText.setTextColor(getResources().getColor(R.color.bg_card));

                    regularText.setTextColor(getResources().getColor(R.color.bg_card));
                    boldItalicText.setTextColor(getResources().getColor(R.color.bg_card));
                    italicActive = false;

                } else {
                    italicIcon.setColorFilter(getResources().getColor(R.color.black));
                    regularIcon.setColorFilter(null);
                    boldIcon.setColorFilter(null);
                    boldItalicIcon.setColorFilter(null);
                    textInput.setTypeface(null, Typeface.ITALIC);
                    italicText.setTextColor(getResources().getColor(R.color.black));
                    boldText.setTextColor(getResources().getColor(R.color.bg_card));

                    regularText.setTextColor(getResources().getColor(R.color.bg_card));
                    boldItalicText.setTextColor(getResources().getColor(R.color.bg_card));
                    italicActive = true;

                }
            }

        });
        // Bold-italic row: it applies bold-italic only if at least one style flag is already set.
        // With all four false, a tap just resets the text to the normal default typeface and
        // leaves boldItalicActive false. So the first tap after regular, bold or italic is needed
        // before this row takes effect.
        boldItalicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boldActive || italicActive || regularActive || boldItalicActive) {
                    boldItalicIcon.setColorFilter(getResources().getColor(R.color.black));
                    boldIcon.setColorFilter(null);
                    italicIcon.setColorFilter(null);
                    regularIcon.setColorFilter(null);
                    textInput.setTypeface(null, Typeface.BOLD_ITALIC);
                    boldItalicText.setTextColor(getResources().getColor(R.color.black));
                    italicText.setTextColor(getResources().getColor(R.color.bg_card));
                    boldText.setTextColor(getResources().getColor(R.color.bg_card));
                    regularText.setTextColor(getResources().getColor(R.color.bg_card));
                    boldItalicActive = true;
                } else {
                    boldItalicIcon.setColorFilter(null);
                    boldIcon.setColorFilter(null);
                    italicIcon.setColorFilter(null);
                    textInput.setTypeface(null, Typeface.NORMAL);
                    boldItalicText.setTextColor(getResources().getColor(R.color.bg_card));
                    italicText.setTextColor(getResources().getColor(R.color.bg_card));
                    boldText.setTextColor(getResources().getColor(R.color.bg_card));
                    regularText.setTextColor(getResources().getColor(R.color.bg_card));
                    boldItalicActive = false;

                }
            }

        });

        styleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the font list. Hiding it also clears the style icon's tint, the same as
                // tapping the text field.
                if (fontList.getVisibility() == View.GONE) {
                    fontList.setVisibility(View.VISIBLE);
                } else {
                    fontList.setVisibility(View.GONE);
                    styleIcon.setColorFilter(null);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats "" as empty, so nothing is returned and the screen
                // stays open until some text is entered.
                enteredText = textInput.getText().toString();

                if (TextUtils.isEmpty(enteredText)) {
                    Toast.makeText(getApplicationContext(), "Enter text first", Toast.LENGTH_SHORT).show();
                } else {
                    textInput.buildDrawingCache();
                    previewIcon.buildDrawingCache();
                    Intent intent = new Intent();
                    // Only the text is put in the result; font, style and colour are left in the
                    // static fields.
                    intent.putExtra("mytxt", textInput.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();

                }
            }
        });
        // Assigned after the listeners are set, but before any of them can run, because clicks are
        // delivered only after onCreate returns.
        textColor = ContextCompat.getColor(this, R.color.colorPrimary);
        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openColorPicker(false);

            }
        });

    }


}
