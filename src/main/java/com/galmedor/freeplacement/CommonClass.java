/*
 * Logs a startup line naming the platform and the environment reported by Services.PLATFORM.
 */
package com.galmedor.freeplacement;

import com.galmedor.freeplacement.platform.Services;

public class CommonClass {

    public static void init() {
        Constants.LOG.info("Free Placement loading on {} ({})",
                Services.PLATFORM.getPlatformName(),
                Services.PLATFORM.getEnvironmentName());
    }
}
