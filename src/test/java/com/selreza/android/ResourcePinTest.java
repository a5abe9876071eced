/*
 * Runs aapt over the built resource package and matches each "spec resource" line with a regex. It
 * looks up the field of that name in the nested R class by reflection and compares the two ids.
 * aapt must be on the PATH, and target/resources.ap_ must already exist.
 */
package com.selreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Every resource aapt built must carry the value that R.java gives the same type and name. */
public class ResourcePinTest {

    @Test
    public void everyBuiltResourceHasItsRValue() throws Exception {
        // stderr is merged into stdout, so reading one stream drains both and aapt's errors appear
        // in the same output.
        Process aapt = new ProcessBuilder("aapt", "dump", "resources", "target/resources.ap_")
                .redirectErrorStream(true).start();
        // Group 1 is the hex id, group 2 the type, group 3 the name. For "spec resource 0x7f020001
        // com.selreza.android:drawable/icon", the test expects R$drawable.icon == 0x7f020001.
        Pattern spec = Pattern.compile("spec resource 0x([0-9a-f]+) com\\.selreza\\.android:(\\w+)/(\\w+)");
        int checked = 0;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(aapt.getInputStream()))) {
            for (String line; (line = in.readLine()) != null;) {
                Matcher m = spec.matcher(line);
                if (!m.find()) {
                    continue;
                }
                // A type or name absent from R throws ClassNotFoundException or
                // NoSuchFieldException, which fails the test.
                Class<?> type = Class.forName("com.selreza.android.R$" + m.group(2));
                int value = type.getField(m.group(3)).getInt(null);
                assertEquals(m.group(2) + "/" + m.group(3), Long.parseLong(m.group(1), 16), value);
                checked++;
            }
        }
        // Called after the output is read to its end, so the exit code is final.
        assertEquals(0, aapt.waitFor());
        // Prevents a pass when no line matched, for example if the output format or package name
        // differs.
        assertTrue("no resource read from the resource table", checked > 0);
    }
}
