/*
 * Screen for writing the verification message sent with a friend request to the user whose id
 * comes from getStringParam. The Send label in the top bar starts grey (0xFF999999). After each
 * edit it turns dark (0xFF333333) once the trimmed input has text, and grey again when it is
 * empty. Clicking Send gives this activity and the input field to SearchFriendClickListener.
 */
package com.fennovia.android.ui.user_home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseActivity;

import app.ui.listener.SearchFriendClickListener;

import com.fennovia.android.R;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

public class AddFriendActivity extends BaseActivity {

    public String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_friend);

        userId = getStringParam();

        TopWhiteAreaLayout topArea = findViewById(R.id.top_area);
        topArea.setActivityBack(this);
        topArea.setTitle(R.string.verify_apply);
        TextView sendView = topArea.getRightTxtView();
        sendView.setText(R.string.send);
        // Starts grey to match the empty input field.
        sendView.setTextColor(0xFF999999);

        EditText input = findViewById(R.id.input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed first, so input made only of spaces, such as "   ", keeps the grey
                // colour; only the colour changes, because the click listener stays attached
                // either way.
                String msg = input.getText().toString().trim();
                int color = msg.length() > 0 ? 0xFF333333 : 0xFF999999;
                sendView.setTextColor(color);
            }
        });
        sendView.setOnClickListener(new SearchFriendClickListener(this, input));


        applyTopPadding(null, topArea, topArea);
    }

    @Override
    public boolean useLightStatusBar() {
        return true;
    }
}
