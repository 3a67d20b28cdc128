// Stand-in for Brigadier's Message: text carried by errors and suggestion tooltips.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
