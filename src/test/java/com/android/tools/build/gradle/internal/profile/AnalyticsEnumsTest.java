/*
 * Checks the file descriptor that AnalyticsEnums exposes: its name, proto3 syntax, Java options,
 * the order of its enum types, value lookups both ways, deprecation flags, null results for absent
 * entries, and that registering extensions adds nothing. Every lookup goes through getDescriptor,
 * either directly or through the enumType and assertValue helpers. The nested classes group the
 * tests by the AnalyticsEnums method they exercise.
 */
package com.android.tools.build.gradle.internal.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class AnalyticsEnumsTest {

    private static Descriptors.EnumDescriptor enumType(String name) {
        return AnalyticsEnums.getDescriptor().findEnumTypeByName(name);
    }

    /**
     * Checks both directions for one value. The name lookup must give the expected number, and the
     * number lookup must return that very descriptor object, since assertSame compares identity.
     * The test therefore fails if another value sharing the number is found first.
     */
    private static void assertValue(String type, String name, int number) {
        Descriptors.EnumValueDescriptor byName = enumType(type).findValueByName(name);
        assertEquals(number, byName.getNumber(), name);
        assertSame(byName, enumType(type).findValueByNumber(number), name);
    }

    @Nested
    class GetDescriptor {

        @Test
        void describesTheFileAndItsJavaOptions() {
            Descriptors.FileDescriptor file = AnalyticsEnums.getDescriptor();
            assertEquals("analytics_enums.proto", file.getName());
            // FileDescriptor gives no syntax directly here, so it is read from the proto form the
            // descriptor converts back into.
            assertEquals("proto3", file.toProto().getSyntax());
            assertEquals(AnalyticsEnums.class.getPackageName(), file.getOptions().getJavaPackage());
            assertTrue(file.getOptions().getJavaMultipleFiles());
            // An empty message list confirms the file declares enums only.
            assertTrue(file.getMessageTypes().isEmpty());
        }

        @Test
        void holdsTheEnumTypesInOrder() {
            List<String> names = AnalyticsEnums.getDescriptor().getEnumTypes().stream()
                    .map(Descriptors.EnumDescriptor::getName)
                    .collect(Collectors.toList());
            // List equality compares order and size, so adding, removing or reordering an enum
            // type in the file breaks this test.
            assertEquals(List.of("GradleTransformExecutionType", "GradleTaskExecutionType",
                    "BooleanOption", "OptionalBooleanOption", "IntegerOption", "LongOption",
                    "StringOption", "VariantApiArtifactType", "VariantMethodType",
                    "VariantPropertiesMethodType", "ModulePropertyKeys"), names);
        }

        @Test
        void findsValuesByNameAndNumber() {
            assertValue("GradleTransformExecutionType", "UNKNOWN_TRANSFORM_TYPE", 0);
            assertValue("GradleTransformExecutionType", "DEX_ARTIFACT_TRANSFORM", 1000);
            assertValue("GradleTaskExecutionType", "LEGACY_REPORTING_TEST_SUITE_TEST", 361);
            assertValue("LongOption", "DEPRECATED_NDK_COMPILE_LEASE", 1);
        }

        @Test
        void readsValuesAcrossTheTwoDescriptorStrings() {
            // Three consecutive numbers, 27 to 29. Because 30 is asserted absent below, 29 is the
            // highest ModulePropertyKeys value these tests expect.
            assertValue("ModulePropertyKeys", "MODULE_R8_EXPERIMENTAL_PARTIAL_SHRINKING_EXCLUDE_PATTERNS", 27);
            assertValue("ModulePropertyKeys", "MODULE_FUSED_LIBRARY_VALIDATE_DEPENDENCIES", 28);
            assertValue("ModulePropertyKeys", "MODULE_BUILD_ALL_ABIS_IGNORING_IDE_OPTIMIZATIONS", 29);
        }

        @Test
        void marksDeprecatedValues() {
            Descriptors.EnumDescriptor transforms = enumType("GradleTransformExecutionType");
            // The flag is read from each value's own options, so one value in a type can be
            // deprecated while its neighbour is not.
            assertTrue(transforms.findValueByName("DEPRECATED_JACOCO").getOptions().getDeprecated());
            assertFalse(transforms.findValueByName("DEX").getOptions().getDeprecated());
        }

        @Test
        void givesNothingForWhatTheFileLacks() {
            // Unknown names and numbers give null rather than throwing, and FindEnumValue relies
            // on this to print its "no ..." messages.
            assertNull(enumType("NoSuchEnum"));
            assertNull(enumType("BooleanOption").findValueByName("NO_SUCH_OPTION"));
            // 30 is the number just past the last value checked above.
            assertNull(enumType("ModulePropertyKeys").findValueByNumber(30));
        }
    }

    @Nested
    class RegisterAllExtensions {

        @Test
        void leavesTheRegistryWithoutExtensions() {
            assertTrue(AnalyticsEnums.getDescriptor().getExtensions().isEmpty());
            ExtensionRegistry registry = ExtensionRegistry.newInstance();
            AnalyticsEnums.registerAllExtensions(registry);
            // The registry is inspected for the three option types that a file holding only enums
            // could extend. Each must stay empty after registration.
            for (String extended : List.of("google.protobuf.FileOptions",
                    "google.protobuf.EnumOptions", "google.protobuf.EnumValueOptions")) {
                assertTrue(registry.getAllImmutableExtensionsByExtendedType(extended).isEmpty(), extended);
            }
        }
    }
}
