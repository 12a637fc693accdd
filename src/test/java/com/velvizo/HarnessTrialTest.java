package com.velvizo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HarnessTrialTest {
    @Test
    void helpAnswers() {
        Play.at(1000);
        String said = Play.run("/soulscrafter help", "tick 2");
        assertTrue(said.contains("SoulsCrafter commands"), said);
    }
}
