package beldalor.photovideomoviemaker;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.remote.ApiService;
import app.remote.CategoryResponse;
import app.remote.ServiceFactory;
import app.remote.StoryCategory;
import app.remote.StoryFile;
import app.remote.StoryFileResponse;

import beldalor.photovideomoviemaker.skyline.AppUtils;

/**
 * Loads the categories of one video section, then the videos of the selected category into a
 * two-column grid. A tap hands the item to VideoDownloadActivity through AppUtils statics.
 */
public class CategoryOneActivity extends androidx.appcompat.app.AppCompatActivity implements VideoAdapter.OnVideoClickListener {

    RecyclerView subCategoryRecycler, videoRecycler;
    ImageView backButton;
    Dialog progressDialog;
    VideoAdapter adapter;
    String category = "LyricalVideo";
    List<StoryFile> videos = new ArrayList<StoryFile>();
    TextView titleText;
    private ArrayList<StoryCategory> categories = new ArrayList<StoryCategory>();
    MyappClass app;


    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_one);
        app = (MyappClass) getApplication();
        backButton = (ImageView) findViewById(R.id.imageback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleText = (TextView) findViewById(R.id.texttitle);

        // selectedTile "0" or "1" picks the section and title. Any other value keeps LyricalVideo
        // and leaves the title unset. A null selectedTile makes the String switch throw
        // NullPointerException.
        switch (AppUtils.selectedTile){
            case "0":
                category = "ParticleVideo";
                titleText.setText("Particle Video Status");
                break;
            case "1":
                category = "LyricalVideo";
                titleText.setText("Lyrical Video Status");
                break;
        }

        // Closed when the category call fails or returns no usable data, or when the first
        // video list answers.
        progressDialog = new Dialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.show();
        subCategoryRecycler = (RecyclerView) findViewById(R.id.recyclesubcat);
        subCategoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


        videoRecycler = (RecyclerView) findViewById(R.id.recyclevideo);
        videoRecycler.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));


        // selectedCategory is static and shared with other screens, so it is reset here to start at the
        // first category.
        AppUtils.selectedCategory = 0;

        apiService = ServiceFactory.createService(ApiService.class, app.getPath());

        apiService.getStoryCategoryData(category).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                // Only a response passing isSuccessful() with status "true" and at least one category is
                // used. Any other result, or the failure callback, closes the progress dialog with a message.
                if (response.isSuccessful() && response.body().getStatus() != null && response.body().getStatus().equals("true") && response.body().getCategoryDetails().size() > 0) {
                    categories.clear();
                    categories = response.body().getCategoryDetails();
                    // cycle through the first four colors
                    AppUtils.categoryColors = new String[categories.size()];
                    int j = 0;
                    for (int i = 0; i < categories.size(); i++) {
                        if (j > 3) {
                            j = 0;
                        }
                        AppUtils.categoryColors[i] = AppUtils.colors[j];
                        j++;
                    }

                    final CategoryAdapter categoryAdapter = new CategoryAdapter(getApplicationContext(), categories, AppUtils.categoryColors);
                    categoryAdapter.setItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // The previous position is passed to notifyItemChanged first, then the newly tapped
                            // one.
                            int temp = AppUtils.selectedCategory;
                            AppUtils.selectedCategory = ((RecyclerView.ViewHolder) v.getTag()).getAdapterPosition();
                            categoryAdapter.notifyItemChanged(temp);
                            categoryAdapter.notifyItemChanged(AppUtils.selectedCategory);

                            loadVideoFiles(AppUtils.selectedCategory);

                        }
                    });
                    subCategoryRecycler.setAdapter(categoryAdapter);
                    // selectedCategory is 0 here, so the first category's videos load first.
                    loadVideoFiles(AppUtils.selectedCategory);

                } else {
                    progressDialog.dismiss();
                    Toast.makeText(CategoryOneActivity.this, "No Categories Found..", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(CategoryOneActivity.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * pos has to be a valid index into categories. A new service is built on every call.
     */
    private void loadVideoFiles(final int pos) {

        apiService = ServiceFactory.createService(ApiService.class, app.getPath());

        // Sends the section as secretkey and the tapped category's name as request.
        apiService.getStoryFileData(category, categories.get(pos).getCategory_name()).enqueue(new Callback<StoryFileResponse>() {
            @Override
            public void onResponse(Call<StoryFileResponse> call, Response<StoryFileResponse> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // An answer for a category tapped before the current one is dropped.
                if (pos == AppUtils.selectedCategory && response.isSuccessful() && response.body().getStatus() != null && response.body().getStatus().equals("true") && response.body().getFileDetails().size() > 0) {
                    videos.clear();
                    // onItemClick indexes this list, so its positions match the adapter built from
                    // it.
                    videos = response.body().getFileDetails();

                    adapter = new VideoAdapter(CategoryOneActivity.this,CategoryOneActivity.this, videos);
                    videoRecycler.setAdapter(adapter);

                }

            }

            @Override
            public void onFailure(Call<StoryFileResponse> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(CategoryOneActivity.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {
        // Fields of the tapped item go to the next screen through AppUtils statics. The image
        // value is stored raw in mediaUrl and through getFileTitle in mediaTitle.
        AppUtils.currentFolder = videos.get(position).getCategory_image_id();

        AppUtils.mediaTitle = AppUtils.getFileTitle(videos.get(position).getImage());
        AppUtils.thumbUrl = videos.get(position).getThumb();
        AppUtils.mediaUrl = videos.get(position).getImage();

        Intent intent = new Intent(this, VideoDownloadActivity.class);
        startActivity(intent);
    }
}
