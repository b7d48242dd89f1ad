package dream.base.config;

/**
 * Which rows the debug configuration screen offers. Every debug feature is open, as on the hidden
 * function screen, which shows its toggles unconditionally.
 */
public final class FeatureConfig {

    private static final FeatureConfig INSTANCE = new FeatureConfig();

    public static FeatureConfig getInstance() {
        return INSTANCE;
    }

    public boolean canSwitchNetwork() {
        return true;
    }

    public boolean canToggleZalnoVo() {
        return true;
    }

    public boolean canToggleEncryptPwd() {
        return true;
    }

    public boolean canToggleSelfNotification() {
        return true;
    }

    public boolean canToggleRequestLog() {
        return true;
    }

    public boolean canShowTestFunc() {
        return true;
    }

    public boolean canSetManager() {
        return true;
    }
}
