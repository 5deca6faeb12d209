/*
 * Sets up a screen with one vertical list under a back button and shows a progress dialog when
 * created. onCreate gives the list a layout manager but no adapter, and the lifecycle overrides
 * only call the superclass.
 */
package beldalor.photovideomoviemaker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CategoryFestivalActivity extends androidx.appcompat.app.AppCompatActivity {
    RecyclerView subCategoryList;
    ImageView backButton;
    Dialog progressDialog;

    public CategoryFestivalActivity() {
        // lists allocated but not kept
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_festival);

        backButton = (ImageView) findViewById(R.id.imageback);
        // The back arrow behaves like the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvCatTitle = (TextView) findViewById(R.id.texttitle);

        // The back key can dismiss this dialog, but touches outside it cannot.
        progressDialog = new Dialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.show();
        subCategoryList = (RecyclerView) findViewById(R.id.recyclesubcat);
        subCategoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));



    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
