/*
 * Resolves loader-specific implementations through java.util.ServiceLoader; PLATFORM is looked up
 * once, when Services is first initialised.
 */
package com.galmedor.freeplacement.platform;

import com.galmedor.freeplacement.Constants;
import com.galmedor.freeplacement.platform.services.IPlatformHelper;

import java.util.ServiceLoader;

/** Loader-specific services, each found through the loader jar's META-INF/services entry. */
public final class Services {

    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);

    private Services() {}

    public static <T> T load(Class<T> type) {
        // Searches with this class's own loader, the one holding the mod jar; the first provider
        // found wins, and none throws NullPointerException naming the type.
        T service = ServiceLoader.load(type, Services.class.getClassLoader()).findFirst()
                .orElseThrow(() -> new NullPointerException("Failed to load service for " + type.getName()));
        Constants.LOG.debug("Loaded {} for service {}", service, type);
        return service;
    }
}
