/*
 * Holds the settings Torvenor.onCreate copies into the signing screen's extras, the enums as their
 * names, e.g. PRODUCTION.
 */
package com.torvenor.in.esign2sdk;

/** What a host passes to Torvenor.init: the environment, its logo and the signing mode. */
public class TorvenorConfig {

    /**
     * Defaults are sandbox, OTP signing and OTP login; the logo stays null until set.
     */
    private Constants.Environment2 environment = Constants.Environment2.SANDBOX;
    private String logo;
    private Constants.SigningMode serviceMode = Constants.SigningMode.OTP;
    private Constants.AuthMode authMode = Constants.AuthMode.OTP;

    public Constants.Environment2 getEnvironment() {
        return environment;
    }

    public void setEnvironment(Constants.Environment2 environment) {
        this.environment = environment;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Constants.SigningMode getServiceMode() {
        return serviceMode;
    }

    public void setServiceMode(Constants.SigningMode serviceMode) {
        this.serviceMode = serviceMode;
    }

    /**
     * Sent as the AUTH_MODE extra, e.g. "OTP".
     */
    public Constants.AuthMode getAuthMode() {
        return authMode;
    }
}
