package app.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennovia.android.R;
import com.fennovia.android.ui.login.LoginActivity;
import com.fennovia.android.ui.widget.top_area.BackClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.api.callback.ResultCallback;
import app.session.AccountManager;
import dream.base.ui.DreamApp;
import retrofit2.Call;

/**
 * Base of the app's screens. The layout runs under a transparent status bar; a screen pads its
 * top area by the bar's height (applyTopPadding and its other names) and picks dark or white
 * status-bar text (useLightStatusBar / isLightStatusBar, setFullScreen). Calls sent with
 * enqueueCall are cancelled when the screen is destroyed. A screen that needsLogin opens the login
 * screen instead when nobody is logged in.
 */
public class BaseActivity extends AppCompatActivity {

    /** Request codes that requestCameraPermission and requestStoragePermission hand to onPermissionResult. */
    protected static final int CAMERA_PERMISSION_CODE = 100;
    protected static final int STORAGE_PERMISSION_CODE = 101;

    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** A swipe back must start this close to the left edge, in dp. */
    private static final float SWIPE_EDGE_DP = 24F;

    /**
     * Calls still running; ResultCallback removes each one as it completes.
     */
    @SuppressWarnings("rawtypes")
    private final List<Call> pendingCalls = new ArrayList<>();

    /**
     * The extras string_param1..4, bool_param and int_param of the intent that opened the screen,
     * read when the screen is created. A field, not a getter: Context.getParams() exists.
     */
    public IntentParams params;

    /** Where the current swipe back started, or -1 when no swipe back is under way. */
    private float swipeStartX = -1F;
    private float swipeStartY;

    /**
     * The screen's resources follow the language chosen in the app, which may differ from the
     * system's.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Locale locale = Locale.forLanguageTag(DreamApp.getLocaleTag());
        Configuration configuration = newBase.getResources().getConfiguration();
        if (locale.getLanguage().equals(configuration.locale.getLanguage())) {
            super.attachBaseContext(newBase);
        } else {
            Configuration localized = new Configuration(configuration);
            localized.setLocale(locale);
            super.attachBaseContext(newBase.createConfigurationContext(localized));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        params = new IntentParams(getIntent());
        super.onCreate(savedInstanceState);
        setFullScreen(isLightStatusBar());
        if (needsLogin() && !AccountManager.instance.isLoggedIn()) {
            LoginActivity.start(this);
            finish();
        }
    }

    /**
     * Runs after the screen's own onCreate, when its layout is in place.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isTopAreaEnabled()) {
            View topArea = findViewById(R.id.top_area);
            if (topArea != null) {
                applyTopPadding(null, topArea, topArea);
            }
        }
        if (isBackEnabled()) {
            View back = findViewById(R.id.back);
            if (back != null) {
                back.setOnClickListener(new BackClickListener(this));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCalls(pendingCalls);
    }

    /**
     * true: dark status-bar text for a light top area. Same as isLightStatusBar; a screen
     * overrides either one.
     */
    protected boolean useLightStatusBar() {
        return false;
    }

    protected boolean isLightStatusBar() {
        return useLightStatusBar();
    }

    /**
     * true: without a logged-in user the screen finishes and the login screen opens.
     */
    protected boolean needsLogin() {
        return false;
    }

    /**
     * true: the view R.id.top_area is padded by the status bar once the screen is created.
     */
    protected boolean isTopAreaEnabled() {
        return false;
    }

    /**
     * true: the view R.id.back goes back (onBackPressed).
     */
    protected boolean isBackEnabled() {
        return false;
    }

    /**
     * true: a swipe to the right that starts at the left edge and crosses a third of the screen
     * goes back (onBackPressed).
     */
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isSwipeBackEnabled()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    float edge = SWIPE_EDGE_DP * getResources().getDisplayMetrics().density;
                    swipeStartX = event.getX() <= edge ? event.getX() : -1F;
                    swipeStartY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (swipeStartX >= 0F) {
                        float dx = event.getX() - swipeStartX;
                        float dy = Math.abs(event.getY() - swipeStartY);
                        swipeStartX = -1F;
                        View decor = getWindow().getDecorView();
                        if (dx > decor.getWidth() / 3F && dx > dy) {
                            onBackPressed();
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    swipeStartX = -1F;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Sends the call; the callback hears of it on the main thread. The call is cancelled when the
     * screen is destroyed before it completes.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void enqueueCall(Call call, ResultCallback callback) {
        enqueueInto(pendingCalls, call, callback);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static void enqueueInto(List<Call> pendingCalls, Call call, ResultCallback callback) {
        pendingCalls.add(call);
        callback.pendingCalls = pendingCalls;
        call.enqueue(callback);
    }

    @SuppressWarnings("rawtypes")
    static void cancelCalls(List<Call> pendingCalls) {
        for (Call call : new ArrayList<>(pendingCalls)) {
            call.cancel();
        }
        pendingCalls.clear();
    }

    /** The extra string_param1, "" when absent. */
    public String getStringParam() {
        return params.getStringParam1();
    }

    /**
     * Binds the layout's top area (R.id.top_area: title R.id.top_title, back R.id.back) with this
     * title, pads it by the status bar, and returns the layout's R.id.refresh_layout (null when
     * there is none), its spinner placed below the top area.
     */
    public SwipeRefreshLayout setTopWhiteArea(int titleRes) {
        return bindTopArea(getString(titleRes));
    }

    public SwipeRefreshLayout initTopAreaById(int titleRes) {
        return setTopWhiteArea(titleRes);
    }

    public SwipeRefreshLayout initTopArea(String title) {
        return bindTopArea(title);
    }

    public SwipeRefreshLayout setupTopArea(String title) {
        return bindTopArea(title);
    }

    private SwipeRefreshLayout bindTopArea(CharSequence title) {
        View topArea = findViewById(R.id.top_area);
        SwipeRefreshLayout refreshLayout = findViewById(R.id.refresh_layout);
        if (topArea != null) {
            TextView titleView = topArea.findViewById(R.id.top_title);
            if (titleView != null) {
                titleView.setText(title);
            }
            View back = topArea.findViewById(R.id.back);
            if (back != null) {
                back.setOnClickListener(new BackClickListener(this));
            }
        }
        applyTopPadding(refreshLayout, topArea, topArea);
        return refreshLayout;
    }

    /**
     * Gives paddingView a top padding of the status bar's height, so its content clears the bar,
     * and starts refreshLayout's spinner (when given) just below topArea. Calling it again
     * changes nothing.
     */
    public void applyTopPadding(SwipeRefreshLayout refreshLayout, View topArea, View paddingView) {
        padTop(refreshLayout, topArea, paddingView);
    }

    public void initTopArea(SwipeRefreshLayout refreshLayout, View topArea, View paddingView) {
        applyTopPadding(refreshLayout, topArea, paddingView);
    }

    public void setupTopArea(SwipeRefreshLayout refreshLayout, View topArea, View paddingView) {
        applyTopPadding(refreshLayout, topArea, paddingView);
    }

    public void setupRefreshLayout(SwipeRefreshLayout refreshLayout, View topArea, View paddingView) {
        applyTopPadding(refreshLayout, topArea, paddingView);
    }

    public void initRefreshLayout(SwipeRefreshLayout refreshLayout, View topArea, View paddingView) {
        applyTopPadding(refreshLayout, topArea, paddingView);
    }

    public void initImmersiveViews(SwipeRefreshLayout refreshLayout, View topArea, View paddingView) {
        applyTopPadding(refreshLayout, topArea, paddingView);
    }

    /**
     * For a screen with no top bar of its own: the spinner starts just below the status bar.
     */
    public void setRefreshOffset(SwipeRefreshLayout refreshLayout) {
        padTop(refreshLayout, null, null);
    }

    static void padTop(final SwipeRefreshLayout refreshLayout, final View topArea, View paddingView) {
        final int statusBarHeight = DreamApp.getStatusBarHeight();
        if (paddingView != null) {
            paddingView.setPadding(paddingView.getPaddingLeft(), statusBarHeight,
                    paddingView.getPaddingRight(), paddingView.getPaddingBottom());
        }
        if (refreshLayout != null) {
            final int travel = (int) (48 * refreshLayout.getResources().getDisplayMetrics().density);
            refreshLayout.setProgressViewOffset(false, statusBarHeight, statusBarHeight + travel);
            if (topArea != null) {
                // The top area's height is known once it is laid out.
                topArea.post(new Runnable() {
                    @Override
                    public void run() {
                        int top = Math.max(topArea.getHeight(), statusBarHeight);
                        refreshLayout.setProgressViewOffset(false, top, top + travel);
                    }
                });
            }
        }
    }

    /**
     * The layout always runs under a transparent status bar. true: dark status-bar text, for a
     * light top area; false: white text, for a dark or coloured one.
     */
    public void setFullScreen(boolean darkStatusBarText) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkStatusBarText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public boolean hasCameraPermission() {
        return isGranted(CAMERA_PERMISSIONS);
    }

    public boolean hasStoragePermission() {
        return isGranted(STORAGE_PERMISSIONS);
    }

    /** The answer comes to onPermissionResult with request code CAMERA_PERMISSION_CODE. */
    public void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, CAMERA_PERMISSION_CODE);
    }

    /** The answer comes to onPermissionResult with request code STORAGE_PERMISSION_CODE. */
    public void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, STORAGE_PERMISSION_CODE);
    }

    private boolean isGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        onPermissionResult(requestCode, granted);
    }

    /**
     * Answer to a permission request: granted is true only when every permission asked was
     * granted (an interrupted request counts as refused).
     */
    protected void onPermissionResult(int requestCode, boolean granted) {
    }
}
