// Stand-in for Minecraft's InsideBlockEffectApplier: collects the effects of blocks an entity passes through, step by step.
package net.minecraft.world.entity;

public interface InsideBlockEffectApplier {
    /** Counts the steps of a move at which blocks acted. */
    class StepBasedCollector implements InsideBlockEffectApplier {
        private int steps;

        public void advanceStep(int step) {
            steps = Math.max(steps, step + 1);
        }
    }
}
