/*
 * A dialog that shows two name/value pairs in four public TextViews, which callers fill after
 * construction. Its sure button closes it through DismissClickListener.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fennovia.android.R;

import app.chat.text.DimenUtils;

public class InfoDialog extends Dialog {

    public InfoDialog(Context context) {
        super(context, R.style.DreamDialogStyle);
        setContentView(R.layout.dialog_name_value);
        nameView1 = findViewById(R.id.name1);
        nameView2 = findViewById(R.id.name2);
        valueView1 = findViewById(R.id.value1);
        valueView2 = findViewById(R.id.value2);
        findViewById(R.id.sure).setOnClickListener(new DismissClickListener(this));
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is 72% of DimenUtils.getScreenWidth(). For example, 1080 gives 777.6, which
        // the int cast truncates to 777. The height wraps the content.
        params.width = (int) (DimenUtils.getScreenWidth() * 0.72f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public TextView nameView1;
    public TextView nameView2;
    public TextView valueView1;
    public TextView valueView2;

}
