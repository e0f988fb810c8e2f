/*
 * Holds one process-wide set of theme choices. Setters fill it from a host config, and getters
 * read it when screens are styled. Each getter returns a colour resource id and falls back to the
 * SDK's own resource when the stored id is 0. The state lives in a single static instance, so
 * values last until they are overwritten or the process ends.
 */
package in.torvenor.sdk.kyc;

import android.content.Context;

/**
 * The colours and font of the SDK's screens, as a host set them through its config. Colours are
 * colour resource ids; 0 means "not set", and the SDK's own colours are used instead.
 */
public class TorvenorTheme {

    /**
     * Created eagerly with every field unset, that is 0 or null, so each getter returns its SDK
     * default until a setter runs.
     */
    private static final TorvenorTheme instance = new TorvenorTheme();

    private int primaryColor;
    private int secondaryColor;
    private int enabledButtonColor;
    private int disabledButtonColor;
    private String fontFamily;

    public static TorvenorTheme getInstance() {
        return instance;
    }

    public void setPrimaryColor(Context context, int colorRes) {
        primaryColor = colorRes;
    }

    public void setSecondaryColor(Context context, int colorRes) {
        secondaryColor = colorRes;
    }

    public void setFontFamily(Context context, String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setEnabledButtonColor(Context context, int colorRes) {
        enabledButtonColor = colorRes;
    }

    public void setDisabledButtonColor(Context context, int colorRes) {
        disabledButtonColor = colorRes;
    }

    public int getThemeColor(Context context) {
        return primaryColor != 0 ? primaryColor : R.color.torvenor_primary;
    }

    public int getEnabledColor(Context context) {
        // Enabled buttons fall back twice. If only the primary colour is set, buttons use it; if
        // neither is set, they use torvenor_btn_enabled.
        if (enabledButtonColor != 0) return enabledButtonColor;
        return primaryColor != 0 ? primaryColor : R.color.torvenor_btn_enabled;
    }

    public int getDisabledColor(Context context) {
        // Only the disabled colour is consulted, so the primary colour never affects disabled
        // buttons.
        return disabledButtonColor != 0 ? disabledButtonColor : R.color.torvenor_btn_disabled;
    }

    public int getErrorColor(Context context) {
        return secondaryColor != 0 ? secondaryColor : R.color.torvenor_error;
    }
}
