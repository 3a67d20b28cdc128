// The start jobs on the Fabric jar (see GameSession).
package com.galmedor.freeplacement;

class FabricGameIT extends GameSession {
    FabricGameIT() {
        super("fabric", "Fabric");
    }
}
