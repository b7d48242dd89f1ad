package dream.base.glide;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.image.callback.ImageItemClickListener;

import com.fennovia.android.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Test screen that lists image size modes and computes the dp-based pixel sizes for them.
 */
public class TestGlideActivity extends AppCompatActivity {
    /**
     * List positions follow this array's order, so reordering entries changes which mode a given
     * position refers to.
     */
    public static final String[] sizeModeNames = new String[]{"下载原图",
            "指定大小", "指定大小，按照CenterCrop", "指定大小，按照FitCenter", "指定大小，按照CenterInside",
            "圆形图片", "指定大小，圆形图片",
            "正方形", "指定大小，正方形",
            "圆角正方形", "指定大小，圆角正方形"};

    public static final String TAG = TestGlideActivity.class.getSimpleName();

    public ImageView imageView;
    public TextView sizeText;
    public int imageSize, cornerRadius;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_glide);

        imageView = findViewById(R.id.image);
        sizeText = findViewById(R.id.info);


        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, sizeModeNames);
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ImageItemClickListener(this));

        // Converting from dp to px truncates toward zero. For example, at density 3.0, imageSize is
        // 540 and cornerRadius is 30. Clicks cannot arrive before onCreate returns, so setting these
        // after the listener is attached is fine.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        imageSize = (int) (180f * dm.density);
        cornerRadius = (int) (10f * dm.density);
    }
}
