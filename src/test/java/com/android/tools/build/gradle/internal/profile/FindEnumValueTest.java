/*
 * Runs FindEnumValue as a separate process and checks that an unknown enum type prints the single
 * failure line and exits with status 1.
 */
package com.android.tools.build.gradle.internal.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/** Runs the README's example the way the README does, with the JDK's source launcher. */
class FindEnumValueTest {

    @Test
    void anEnumTypeTheFileLacksEndsInFailure() throws Exception {
        // This starts the JDK of the running test and reuses its class path, so the source file
        // launched from "example/" can resolve AnalyticsEnums.
        Process process = new ProcessBuilder(
                        Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                        "-cp", System.getProperty("java.class.path"),
                        "example/FindEnumValue.java", "NoSuchEnum", "DEX")
                .redirectErrorStream(true)
                .start();
        // All output is read before waitFor, so the child never blocks on a full pipe while the
        // test waits for it to exit.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals("no enum type NoSuchEnum in analytics_enums.proto", output.strip());
        assertEquals(1, process.waitFor());
    }
}
