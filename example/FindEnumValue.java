/*
 * Prints the value of an enum type in the analytics enums file descriptor for each argument after
 * the first. The first argument names the type. Usage errors exit with 2, and an unknown type
 * exits with 1.
 */
import com.android.tools.build.gradle.internal.profile.AnalyticsEnums;
import com.google.protobuf.Descriptors.EnumDescriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;

/** Looks up values of one of the file's enum types, each by name or by number. */
public final class FindEnumValue {

    public static void main(String[] args) {
        if (args.length < 2) {
            System.out.println("usage: FindEnumValue ENUM_TYPE VALUE...");
            System.exit(2);
        }
        EnumDescriptor type = AnalyticsEnums.getDescriptor().findEnumTypeByName(args[0]);
        if (type == null) {
            System.out.println("no enum type " + args[0] + " in analytics_enums.proto");
            System.exit(1);
        }
        for (int i = 1; i < args.length; i++) {
            EnumValueDescriptor value;
            try {
                // An argument that parses as an int is looked up by number, so "1000" finds a
                // value by number. Any other argument, such as "DEX", makes parseInt throw and is
                // looked up by name instead.
                value = type.findValueByNumber(Integer.parseInt(args[i]));
            } catch (NumberFormatException e) {
                value = type.findValueByName(args[i]);
            }
            // A value that is not found only prints a message, and the loop goes on to the
            // remaining arguments.
            System.out.println(value == null
                    ? "no value " + args[i] + " in " + type.getName()
                    : value.getName() + " = " + value.getNumber());
        }
    }
}
