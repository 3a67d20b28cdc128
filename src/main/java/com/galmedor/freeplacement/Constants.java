/*
 * Holds the mod id, the display name and one shared SLF4J logger named after the display name.
 */
package com.galmedor.freeplacement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Constants {

    public static final String MOD_ID = "freeplacement";
    public static final String MOD_NAME = "FreePlacement";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);
}
