/*
 * Sets up a screen holding a plain FlowLayout and a TxtFlowView, gives both 8 dp gaps, and fills
 * the text view with five strings.
 */
package dream.base.widget.flow_layout;

import android.os.Bundle;

import com.fennovia.android.R;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

public class TestFlowLayoutActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_flow_layout);
        FlowLayout flowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        flowLayout.setHorizontalInterval(8);
        flowLayout.setVerticalInterval(8);
        TxtFlowView flowView = (TxtFlowView) findViewById(R.id.txt_flow);
        flowView.setHorizontalInterval(8);
        flowView.setVerticalInterval(8);
        ArrayList<String> list = new ArrayList<>();
        list.add("你好");
        list.add("世界，你好");
        list.add("你好，世界，地球");
        list.add("测试宽度");
        list.add("你好，这是一个测试");
        // Item views are built inside this call, so styling such as item padding has to be set
        // before it.
        flowView.setInfoList(list);
    }
}
