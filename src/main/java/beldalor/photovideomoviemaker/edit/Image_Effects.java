/*
 * Lets the user decorate Image_Binder.capturedBitmap with stickers and text bubbles, then saves
 * the result. Stickers come from taps in the StickerAdapter list, and bubbles come from the text
 * that Font_Edit returns for request code 1. Both are added as full-size children of bubbleLayer
 * and tracked in items. Each selection path turns edit mode off on the previously selected sticker
 * or bubble before turning it on for the new one. The done button clears edit mode so selection
 * frames stay out of the capture, then saveImage writes imageframe to a JPEG and opens
 * ImageShareActivity.
 */
package beldalor.photovideomoviemaker.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import beldalor.photovideomoviemaker.ImageShareActivity;
import beldalor.photovideomoviemaker.R;
import beldalor.photovideomoviemaker.skyline.AppUtils;

public class Image_Effects  extends Activity implements StickerAdapter.OnStickerClickListener {

    FrameLayout imageframe;
    RecyclerView rcv_sticker;
    private RecyclerView thumbnails;
    LinearLayout lstickeer;
    LinearLayout lfont;
    ImageView image,esticker;
    TextView txtemoji;
    ImageView imageback,imagedone;
    private FrameLayout bubbleLayer;
    private BubbleTextDialog textDialog;
    /**
     * Added stickers and bubbles in insertion order; onDelete removes an entry and onBringToFront
     * moves one to the end. onCreate replaces it with a fresh list.
     */
    private ArrayList<View> items = new ArrayList<>();
    /**
     * Static and refilled in onCreate; the positions that StickerAdapter reports index into this
     * same list.
     */
    public static ArrayList<Integer> stickerIds =  new ArrayList<>();
    private StickerView selectedSticker;
    private TextBubbleView selectedBubble;
    /**
     * The drawing-cache bitmap from the last saveImage call, kept in a static field.
     */
    public static Bitmap savedBitmap;
    String lastText;

    /**
     * Builds a bubble from the style flags, color and typeface left in Font_Edit's static fields,
     * adds it over the whole layer, and selects it so it opens in edit mode.
     */
    private void addTextBubble(final String text) {

        final TextBubbleView bubble = new TextBubbleView(Image_Effects.this,Font_Edit.boldActive,Font_Edit.italicActive, Font_Edit.boldItalicActive,Font_Edit.pickedColor,0L, Font_Edit.selectedTypeface);
        bubble.setImageResource(R.mipmap.bubble);
        bubble.setText(text);
        bubble.setOperationListener(new TextBubbleView.BubbleOperationListener() {
            @Override
            public void onDelete() {
                items.remove(bubble);
                bubbleLayer.removeView(bubble);
            }

            @Override
            public void onEdit(TextBubbleView bubble) {
                // Reuses the single dialog from onCreate; its binder writes the edited text back
                // into this bubble on commit.
                textDialog.loadBubble(bubble);
                textDialog.show();
            }

            @Override
            public void onSelect(TextBubbleView bubble) {
                // Takes edit mode off the sticker and the old bubble, then gives it to the tapped
                // bubble.
                if (selectedSticker != null)selectedSticker.setInEdit(false);

                selectedBubble.setInEdit(false);
                selectedBubble = bubble;
                selectedBubble.setInEdit(true);

            }

            @Override
            public void onBringToFront(TextBubbleView bubble) {
                // Already last means nothing moves; otherwise the entry is moved to the end, so
                // with items [A, B, C] bringing B forward gives [A, C, B].
                int index = items.indexOf(bubble);
                if (index == items.size() - 1){
                    return;
                }
                View frontView = items.remove(index);
                items.add(items.size(), frontView);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        bubbleLayer.addView(bubble,params);
        items.add(bubble);
        selectBubble(bubble);
    }
    /**
     * Same wiring as addTextBubble, but for an image sticker built from a drawable id; it has no
     * edit callback.
     */
    private void addSticker(Integer stickerId) {
        final StickerView sticker = new StickerView(Image_Effects.this);
        sticker.setImageResource(stickerId);
        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onDelete() {
                items.remove(sticker);
                bubbleLayer.removeView(sticker);
            }

            @Override
            public void onSelect(StickerView stickerView) {
                if (selectedBubble != null)selectedBubble.setInEdit(false);

                selectedSticker.setInEdit(false);
                selectedSticker = stickerView;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView stickerView) {
                int index = items.indexOf(stickerView);
                if (index == items.size() - 1){
                    return;
                }
                View frontView = items.remove(index);
                items.add(items.size(), frontView);
            }

        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        bubbleLayer.addView(sticker, params);
        items.add(sticker);
        selectSticker(sticker);
    }

    private void openShareScreen() {
        startActivity(new Intent(Image_Effects.this, ImageShareActivity.class));
    }



    /**
     * Leaves nothing in edit mode. It runs before saving and on taps on the photo or the frame.
     */
    private void deselectAll() {

        if (selectedSticker != null)selectedSticker.setInEdit(false);
        if (selectedBubble != null)selectedBubble.setInEdit(false);

    }

    /**
     * Clears edit mode on both current selections before marking the new bubble; selectedSticker
     * keeps its reference but loses edit mode.
     */
    private void selectBubble(TextBubbleView bubble) {
        if (selectedSticker != null)selectedSticker.setInEdit(false);
        if (selectedBubble != null)selectedBubble.setInEdit(false);

        selectedBubble = bubble;
        selectedBubble.setInEdit(true);

    }

    private void selectSticker(StickerView sticker) {
        if (selectedSticker != null)selectedSticker.setInEdit(false);
        if (selectedBubble != null)selectedBubble.setInEdit(false);

        selectedSticker = sticker;
        selectedSticker.setInEdit(true);

    }

    @Override
    public void onStickerSelected(int position) {
        addSticker(stickerIds.get(position));
    }
    /**
     * Captures imageframe through its drawing cache and writes it as a JPEG at quality 100 under
     * outputDir/mystory. The path is stored in AppUtils.savedPath, and then the share screen
     * opens if the file was written.
     */
    public void saveImage() {
        // The drawing cache must be enabled before getDrawingCache returns the frame's pixels;
        // both the success and failure paths disable it again.
        imageframe.setDrawingCacheEnabled(true);
        savedBitmap = imageframe.getDrawingCache();
        String filename = "Mystory-" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        // FileOutputStream does not create directories, so outputDir/mystory must already exist;
        // if it does not, the catch block runs.
        AppUtils.savedPath = AppUtils.outputDir + "/mystory/" + filename;
        try (FileOutputStream out = new FileOutputStream(AppUtils.savedPath)) {
            savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            // On failure the user sees a toast, the share screen does not open, and
            // AppUtils.savedPath still holds the path that failed.
            Toast.makeText(getApplicationContext(), " problem with saving image", Toast.LENGTH_SHORT).show();
            imageframe.setDrawingCacheEnabled(false);
            return;
        }
        imageframe.setDrawingCacheEnabled(false);
        openShareScreen();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the Font_Edit launch in onCreate. A missing
        // "mytxt" extra adds no bubble.
        if(requestCode==1&&resultCode==RESULT_OK&&data!= null)
        {

            // Reads the "mytxt" extra as a String; a null value adds no bubble.
            lastText = (String) data.getExtras().get("mytxt");
            Log.e("data",""+lastText);

            if(lastText!=null) {
                addTextBubble(lastText);
            }
        }

    }
    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image__effects);
        ImageView f_stickers = (ImageView) findViewById(R.id.f_sticker);
        image = (ImageView) findViewById(R.id.image);
        bubbleLayer = (FrameLayout) findViewById(R.id.f_bubbletext);
        imageframe = (FrameLayout) findViewById(R.id.imageframe);
        ImageView ivfont = (ImageView) findViewById(R.id.ivfont);
        esticker = (ImageView) findViewById(R.id.esticker);
        rcv_sticker = (RecyclerView) findViewById(R.id.rcv_sticker);
        lfont = (LinearLayout) findViewById(R.id.lfont);
        lstickeer = (LinearLayout) findViewById(R.id.lstickeer);
        imageback = (ImageView) findViewById(R.id.imageback);
        imagedone = (ImageView) findViewById(R.id.imagedone);
        txtemoji = (TextView) findViewById(R.id.txtemoji);

        // Cleared first because the list is static, so recreating the activity does not duplicate
        // the four stickers.
        stickerIds.clear();
        stickerIds.add(R.drawable.sticker1);
        stickerIds.add(R.drawable.sticker2);
        stickerIds.add(R.drawable.sticker3);
        stickerIds.add(R.drawable.sticker4);

        // Shows the bitmap left in Image_Binder's static field as the base image under the sticker
        // and bubble layer.
        image.setImageBitmap(Image_Binder.capturedBitmap);
        rcv_sticker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        StickerAdapter stickerAdapter = new StickerAdapter(Image_Effects.this, stickerIds, Image_Effects.this);
        rcv_sticker.setAdapter(stickerAdapter);
        // Horizontal list that is hidden whenever the sticker bar is toggled.
        thumbnails = (RecyclerView) findViewById(R.id.thumbnails);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLayoutManager.scrollToPosition(0);
        thumbnails.setLayoutManager(mLayoutManager);
        thumbnails.setHasFixedSize(true);
        items = new ArrayList<>();
        // One dialog serves every bubble; the binder sets the committed text on whichever bubble
        // was loaded.
        textDialog = new BubbleTextDialog(Image_Effects.this);
        textDialog.setTextBinder(new BubbleTextDialog.TextBinder() {
            @Override
            public void bindText(View bubble, String text) {
                ((TextBubbleView)bubble).setText(text);
            }
        });




        lfont.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Request code 1 is the one onActivityResult checks before adding a text bubble.
                Intent i = new Intent(Image_Effects.this, Font_Edit.class);
                startActivityForResult(i,1);


            }
        });
        lstickeer.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the sticker bar, tinting its icon and label black while it is open and
                // restoring them when it closes; the thumbnails list is hidden in both cases.
                if (rcv_sticker.getVisibility() == View.GONE) {

                    rcv_sticker.setVisibility(View.VISIBLE);
                    esticker.setColorFilter(getResources().getColor(R.color.black));
                    txtemoji.setTextColor(getResources().getColor(R.color.black));
                    thumbnails.setVisibility(View.GONE);

                } else {
                    rcv_sticker.setVisibility(View.GONE);
                    thumbnails.setVisibility(View.GONE);
                    esticker.setColorFilter(null);
                    txtemoji.setTextColor(getResources().getColor(R.color.bg_card));
                }
            }
        });
        imagedone.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit frames are cleared before the capture so they do not appear in the saved
                // image.
                deselectAll();
                saveImage();

            }
        });
        imageback.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image_Effects.this.finish();

            }
        });

        // Taps on the photo or on the frame outside any sticker or bubble clear the current
        // selection.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectAll();
            }
        });

        imageframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectAll();
            }
        });





    }
    @Override
    protected  void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
