// The start jobs on the NeoForge jar (see GameSession).
package com.galmedor.freeplacement;

class NeoForgeGameIT extends GameSession {
    NeoForgeGameIT() {
        super("neoforge", "NeoForge");
    }
}
