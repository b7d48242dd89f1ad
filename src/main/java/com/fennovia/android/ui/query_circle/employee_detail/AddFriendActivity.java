/*
 * Lets the user write a short message and send a friend request to the user whose id arrives in
 * the "user_id" extra. The send label turns fully white once the trimmed input has text and dims
 * to a translucent white when it is empty. Tapping it with a non-empty message posts the request,
 * and the screen closes on success.
 */
package com.fennovia.android.ui.query_circle.employee_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovia.android.R;

import dream.base.util.StringUtils;
import dream.base.util.ToastUtils;
import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import dream.base.http.base2.HttpResult;
import app.base.BaseActivity;

import retrofit2.Call;
import retrofit2.Response;

public class AddFriendActivity extends BaseActivity {

    private String targetUserId;

    /**
     * Callers open the screen through this method, so the id always travels under the same extra
     * key that onCreate reads back.
     */
    public static void launch(Context context, String targetUserId) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        intent.putExtra("user_id", targetUserId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);

        targetUserId = getIntent().getStringExtra("user_id");

        findViewById(R.id.back).setOnClickListener(v -> finish());
        TextView sendView = findViewById(R.id.send);
        EditText editText = findViewById(R.id.input);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the colour changes here; the label stays clickable, and the empty case is
                // handled by the check in the click listener.
                sendView.setTextColor(editText.getText().toString().trim().length() > 0 ?
                        0xFFFFFFFF : 0x66FFFFFF);
            }
        });
        sendView.setOnClickListener(v -> {
            String message = editText.getText().toString().trim();
            // Whitespace-only input trims to empty and sends nothing.
            if (!StringUtils.isEmpty(message)) {
                enqueueCall(ApiConfig.userApi2.sendAFR(targetUserId, "", message),
                        new ResultCallback<HttpResult>() {
                            @Override
                            public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult httpResult) {
                                ToastUtils.show(R.string.send_request_success);
                                finish();
                            }
                        });
            }
        });
    }
}
