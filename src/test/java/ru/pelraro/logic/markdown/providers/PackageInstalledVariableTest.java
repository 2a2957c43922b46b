/*
 * Checks that the package-installed variable reports true only for a package registered with the
 * Robolectric package manager. The path is matched against a pattern, the matcher is passed to
 * resolve, and the result is unwrapped by an evaluator that accepts only booleans.
 */
package ru.pelraro.logic.markdown.providers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.logic.markdown.variable.MarkdownVariable;

@RunWith(RobolectricTestRunner.class)
public class PackageInstalledVariableTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Any non-boolean result fails the test with an AssertionError.
     */
    private final MarkdownVariable.Evaluator<Boolean> asBoolean = new MarkdownVariable.Evaluator<Boolean>() {
        @Override
        public Boolean evaluateBoolean(boolean value) {
            return value;
        }

        @Override
        public Boolean evaluateInt(int value) {
            throw new AssertionError();
        }

        @Override
        public Boolean evaluateString(String value) {
            throw new AssertionError();
        }
    };

    private boolean resolve(String path) throws Exception {
        // find must run before the matcher goes to resolve, since a matcher holds no match until
        // then; here the pattern matches the whole path.
        Matcher matcher = Pattern.compile("/package/.*/installed").matcher(path);
        matcher.find();
        return new PackageInstalledVariable(context).resolve(matcher).acceptVisitor(asBoolean);
    }

    @Test
    public void trueOnlyForInstalledPackage() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "ru.example.taxi";
        // Registers the package with the shadow package manager, so the variable sees it as
        // installed.
        shadowOf(context.getPackageManager()).installPackage(info);

        assertEquals(true, resolve("/package/ru.example.taxi/installed"));
        // A package never registered gives false.
        assertEquals(false, resolve("/package/ru.example.absent/installed"));
    }
}
