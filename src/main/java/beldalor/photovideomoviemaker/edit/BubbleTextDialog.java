/*
 * Runs a full-screen translucent dialog that edits a TextBubbleView's text, style, color and font.
 * loadBubble copies the bubble's color, typeface and text into the input field. The style rows,
 * the AmbilWarnaDialog color picker and the FontAdapter callback onFontSelected update a live
 * preview in that field, and commitText writes the choices back to the bubble and hands the text
 * to the TextBinder. The style flags, color and typeface are public static fields, so every
 * instance shares them and they carry over from one bubble to the next. Each style click sets its
 * own flag and clears the other three. commitText uses the bubble stored by loadBubble, so
 * loadBubble must run before the user can commit.
 */
package beldalor.photovideomoviemaker.edit;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

/**
 * Input dialog
 */
public class BubbleTextDialog extends Dialog implements FontAdapter.FontSelectListener {

    /**
     * Asset paths for the font list, handed to FontAdapter in setupViews; the position that
     * onFontSelected receives indexes this array, so the adapter's rows and this order must match.
     */
    String[] fontPaths =
            {
                    "font/f1.TTF",
                    "font/f2.TTF",
                    "font/f3.ttf",
                    "font/f4.ttf",
                    "font/f5.ttf",
                    "font/f6.TTF",
                    "font/f7.TTF",
                    "font/f8.otf",
                    "font/f9.TTF",
                    "font/f10.TTF",
                    "font/f11.TTF"};
    LinearLayout lstyle;
    LinearLayout lbold;
    LinearLayout lbi;
    LinearLayout litalic;
    LinearLayout lcolor;
    LinearLayout lregular;
    TextView txtbold;
    TextView txtitalic;
    TextView txtbi;
    TextView txtregular;
    /**
     * Starts as black and changes only in the color picker's onOk; commitText applies it to the
     * bubble on every commit, so a color picked once also lands on later bubbles.
     */
    public static int textColor = Color.BLACK;
    /**
     * All start false; with none of the four style flags set, commitText falls through to regular.
     */
    public static boolean boldEnabled,italicEnabled,boldItalicEnabled,regularEnabled ,colorChanged ,fontChanged;
    /**
     * Stays null until a font is chosen in onFontSelected; the style listeners re-apply it when it
     * is set so that a style change keeps the chosen font.
     */
    public static Typeface selectedTypeface;
    /**
     * loadBubble compares the bubble's text with this placeholder and shows an empty field instead
     * of the placeholder.
     */
    private final String doubleClickHint;
    private Context context;
    private TextView tvAction;
    private EditText etInput;
    private TextView tvCount;
    private ImageView ivbold,ivitalic,ivbi,ivstyle,ivregular;
    private RecyclerView recv;
    private TextBinder mTextBinder;
    private TextBubbleView bubble;
    /**
     * Starting color for the picker; setupViews sets it to colorPrimary, and each confirmed pick
     * replaces it so the picker reopens on the last choice.
     */
    private int currentColor;

    public BubbleTextDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        doubleClickHint = context.getString(R.string.double_click_input_text);
        // Built in the constructor so every view field exists before loadBubble or show is called.
        setupViews();
    }

    /**
     * Opens the picker at currentColor. Cancel only shows a toast. OK recolors the preview text
     * and hint and stores the color in the static textColor; the bubble itself is recolored only
     * by commitText.
     */
    private void openColorPicker(boolean supportsAlpha) {

        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(context,
                currentColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                Toast.makeText(context, "Color Picker Closed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
               currentColor=color;
                etInput.setTextColor(color);
                etInput.setHintTextColor(color);
                colorChanged=true;
                textColor = color ;
                Log.e("color",""+color);

            }
        });
        colorPicker.show();

    }
    private void commitText() {
        // tvCount holds 33 minus the counted characters, written by onTextChanged. For example, 35
        // counted characters show "-2", so this branch shows the over-limit toast and the dialog
        // stays open.
        int countNumber = Integer.valueOf(tvCount.getText().toString());
        if (countNumber < 0) {
            //if  beyond the max input limit, prompt the user
            Toast.makeText(context, context.getString(R.string.over_text_limit), Toast.LENGTH_SHORT).show();
        } else {
            // The overridden dismiss also hides the soft keyboard.
            dismiss();

            // Applied whether or not the color changed during this edit; colorChanged is not read
            // here.
            bubble.applyTextColor(textColor);

            // Each style click clears the other flags, so at most one of them is set.
            if (boldItalicEnabled){
                bubble.setTextbolditalic(Typeface.BOLD_ITALIC);
            }else if(italicEnabled) {
                bubble.setTextItalic(Typeface.ITALIC);
            }else if (boldEnabled){
                bubble.setTextbold(Typeface.BOLD);
            }else{
                bubble.setTextregular(Typeface.NORMAL);
            }

            // fontChanged is set by onFontSelected and is not cleared anywhere in this class, so
            // once any font has been picked, every later commit applies selectedTypeface.
            if (fontChanged)
            {
                bubble.applyTypeface(selectedTypeface);
            }

            if (mTextBinder != null) {
                // An empty field is passed on as "" rather than as the Editable.
                String text = TextUtils.isEmpty(etInput.getText()) ? "" : etInput.getText().toString();
                mTextBinder.bindText(bubble, text);
            }
        }
    }

    private void setupViews() {

        setContentView(R.layout.view_input_dialog);
        tvAction = findViewById(R.id.tv_action_done);
        etInput = findViewById(R.id.et_bubble_input);
        tvCount = findViewById(R.id.tv_show_count);
        ivbold=findViewById(R.id.ivbold);
        ivitalic=findViewById(R.id.ivitalic);
        ImageView ivcolor= findViewById(R.id.color);
        ImageView ivo=findViewById(R.id.ii);
        ivregular=findViewById(R.id.regular);
        ivbi=findViewById(R.id.ivbi);
        ivstyle=findViewById(R.id.style);
        recv=findViewById(R.id.recv);
        CardView cardview=findViewById(R.id.cardview);
        lstyle=findViewById(R.id.lstyle);
        lbold=findViewById(R.id.lbold);
        lbi = findViewById(R.id.lbi);
        litalic=findViewById(R.id.litalic);
        lcolor=findViewById(R.id.lcolor);
        lregular=findViewById(R.id.lregular);
        txtbold=findViewById(R.id.txtbold);
        txtitalic=findViewById(R.id.txtitalic);
        txtbi=findViewById(R.id.txtbi);
        TextView txtcolor=findViewById(R.id.txtcolor);
        TextView txtstyle=findViewById(R.id.txtstyle);
        txtregular=findViewById(R.id.txtregular);


        // Vertical list of font samples; each row reports its position back through
        // onFontSelected.
        recv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        FontAdapter fontAdapter=new FontAdapter(context,fontPaths,this);
        recv.setAdapter(fontAdapter);



        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Any edit also hides the font list. With a count of 30 the counter shows 3 in
                // bg_card; with 34 it shows -1 in red, and commitText refuses to close.
                long currentInput = CharCounter.count(charSequence);
                recv.setVisibility(View.GONE);

                tvCount.setText(String.valueOf(33 - currentInput));
                tvCount.setTextColor( context.getResources().getColor(
                        currentInput <= 33 ? R.color.bg_card : R.color.red));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Each style row works the same way: it highlights its own icon and label, greys the other
        // three, sets its flag, clears the others and restyles the preview. Clicking the row that
        // is already active does nothing.
        lregular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Like every style option, regular clears the other style flags. Clicking an
                // option that is already active does nothing.
                if (!regularEnabled) {

                    ivbold.setColorFilter(null);
                    ivitalic.setColorFilter(null);
                    ivbi.setColorFilter(null);
                    ivregular.setColorFilter(getContext().getResources().getColor(R.color.black));
                    // The default face is set first and is replaced below when a font has been
                    // chosen.
                    etInput.setTypeface(null, Typeface.NORMAL);
                    txtregular.setTextColor(getContext().getResources().getColor(R.color.black));
                    txtitalic.setTextColor(getContext().getResources().getColor(R.color.bg_card));
                    txtbold.setTextColor(getContext().getResources().getColor(R.color.bg_card));
                    txtbi.setTextColor(getContext().getResources().getColor(R.color.bg_card));

                    regularEnabled = true;
                    boldEnabled = false;
                    italicEnabled = false;
                    boldItalicEnabled = false;
                    if (selectedTypeface != null) {
                        etInput.setTypeface(selectedTypeface, Typeface.NORMAL);
                    }
                }
            }
        });
        lbold.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {

                // Clears the other style flags, so commitText applies the style shown as selected.
                if (!boldEnabled) {
                    ivbold.setColorFilter(getContext().getResources().getColor(R.color.black));
                    ivregular.setColorFilter(null);
                    ivitalic.setColorFilter(null);
                    ivbi.setColorFilter(null);
                    boldEnabled = true;
                    regularEnabled = false;
                    italicEnabled = false;
                    boldItalicEnabled = false;
                    txtbold.setTextColor(getContext().getResources().getColor(R.color.black));
                    txtregular.setTextColor(getContext().getResources().getColor(R.color.bg_card));
                    txtbi.setTextColor(getContext().getResources().getColor(R.color.bg_card));
                    txtitalic.setTextColor(getContext().getResources().getColor(R.color.bg_card));
                    // Without a chosen font, bold falls back to Typeface.DEFAULT.
                    if (selectedTypeface != null) {
                        etInput.setTypeface(selectedTypeface, Typeface.BOLD);
                    } else {
                        etInput.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    }
                }
            }

        });

        litalic.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                if (!italicEnabled) {
                    ivitalic.setColorFilter(getContext().getResources().getColor(R.color.black));
                    ivregular.setColorFilter(null);
                    ivbold.setColorFilter(null);
                    ivbi.setColorFilter(null);
                    txtitalic.setTextColor(getContext().getResources().getColor(R.color.black));
                    txtregular.setTextColor(getContext().getResources().getColor(R.color.bg_card));
                    txtbold.setTextColor(getContext().getResources().getColor(R.color.bg_card));
                    txtbi.setTextColor(getContext().getResources().getColor(R.color.bg_card));
                    // As with regular, the default face is set first and the chosen font, if any,
                    // overrides it.
                    etInput.setTypeface(null, Typeface.ITALIC);
                    italicEnabled = true;
                    regularEnabled = false;
                    boldEnabled = false;
                    boldItalicEnabled = false;
                    if (selectedTypeface != null) {
                        etInput.setTypeface(selectedTypeface, Typeface.ITALIC);
                    }
                }
            }
        });

        lbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!boldItalicEnabled) {
                    ivbi.setColorFilter(getContext().getResources().getColor(R.color.black));
                    ivbold.setColorFilter(null);
                    ivitalic.setColorFilter(null);
                    ivregular.setColorFilter(null);
                    // Default bold-italic face first, replaced by the chosen font in bold-italic
                    // when one exists.
                    etInput.setTypeface(null, Typeface.BOLD_ITALIC);
                    txtbi.setTextColor(getContext().getResources().getColor(R.color.black));
                    txtitalic.setTextColor(getContext().getResources().getColor(R.color.bg_card));
                    txtregular.setTextColor(getContext().getResources().getColor(R.color.bg_card));
                    txtbold.setTextColor(getContext().getResources().getColor(R.color.bg_card));
                    boldItalicEnabled = true;
                    regularEnabled = false;
                    boldEnabled = false;
                    italicEnabled = false;
                    if (selectedTypeface != null) {
                        etInput.setTypeface(selectedTypeface, Typeface.BOLD_ITALIC);
                    }
                }
            }
        });

        // Toggles the font list. Opening it leaves the style icon untouched, and closing it clears
        // that icon's tint.
        lstyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (recv.getVisibility()==View.GONE) {
                    recv.setVisibility(View.VISIBLE);

                }

                else {
                    ivstyle.setColorFilter(null);
                    recv.setVisibility(View.GONE);
                }

            }
        });
        // Set before the color row is wired, so the first picker opens on colorPrimary.
        currentColor = ContextCompat.getColor(context, R.color.colorPrimary);
        lcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openColorPicker(false);
            }
        });


        // The keyboard's Done action commits just like the done label; returning true consumes the
        // action, and other actions fall through to default handling.
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    commitText();
                    return true;
                }
                return false;
            }
        });
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitText();
            }
        });
    }

    @Override
    public void onFontSelected(int position) {
        // Loads the chosen font from assets and re-applies the active style to the preview in the
        // same priority as commitText. The bubble only receives the font on commit.
        selectedTypeface = Typeface.createFromAsset(getContext().getAssets(),fontPaths[position]);

        Log.e("typeface :" ,""+selectedTypeface);
        fontChanged=true;

        if (boldItalicEnabled) {
            etInput.setTypeface(selectedTypeface, Typeface.BOLD_ITALIC);
        } else if (italicEnabled) {
            etInput.setTypeface(selectedTypeface, Typeface.ITALIC);
        } else if (boldEnabled) {
            etInput.setTypeface(selectedTypeface, Typeface.BOLD);
        } else {
            etInput.setTypeface(selectedTypeface, Typeface.NORMAL);
        }

    }

    @Override
    public void dismiss() {
        // The keyboard is hidden through the input field's window token after the dialog closes.
        super.dismiss();
        ((InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }

    @Override
    public void show() {
        super.show();
        // Waits 500 ms after showing, then toggles the soft keyboard; the Handler posts to the
        // looper of the thread that calls show.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    /**
     * Stores the bubble for commitText and copies its text color into the preview. The typeface is
     * copied only when Font_Edit.typefaceChanged is set and the API level is at least Jelly Bean.
     * The text goes into the field with the cursor placed at the end.
     */
    public void loadBubble(TextBubbleView bubble) {
        this.bubble = bubble;
        if(bubble != null) {
            etInput.setTextColor(bubble.getTextColor());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Font_Edit.typefaceChanged) {
                etInput.setTypeface(bubble.getTypeFace());
            }

            // Writes the bubble's own reported style back to it in bold-italic, italic, bold,
            // regular priority; the dialog's static style flags are not touched here.
            if (bubble.getTextbolditalic()== Typeface.BOLD_ITALIC)
            {
                bubble.setTextbolditalic(Typeface.BOLD_ITALIC);
            }else if(bubble.getTextItalic()==Typeface.ITALIC) {
                bubble.setTextItalic(Typeface.ITALIC);
            }else if (bubble.getTextbold()==Typeface.BOLD){
                bubble.setTextbold(Typeface.BOLD);
            }else{
                bubble.setTextregular(Typeface.NORMAL);
            }

        }
        // A bubble that still holds the double-click placeholder opens with an empty field, so the
        // user does not have to delete the hint text.
        if (doubleClickHint.equals(bubble.getText())) {
            etInput.setText("");
        } else {
            etInput.setText(bubble.getText());
            etInput.setSelection(bubble.getText().length());
        }
    }

    public void setTextBinder(TextBinder textBinder) {
        this.mTextBinder = textBinder;
    }

    /**
     * Receives the edited bubble and its committed text; Image_Effects implements it by casting
     * the view to TextBubbleView and setting that text.
     */
    public interface TextBinder {
        void bindText(View bubble, String text);
    }
}
