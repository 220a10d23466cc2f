package standin.flutter;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the README's Flutter host example under Robolectric:
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.flutter.FlutterExampleRun
 */
public class FlutterExampleRun {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Example.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // The exit status is nonzero when the example failed; the traces went to stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Example {
        @Test
        public void run() throws InterruptedException {
            // setup() creates, starts and resumes the host activity before the example drives it.
            FlutterHostExample.run(Robolectric.buildActivity(FlutterHostExample.HostActivity.class).setup().get(), System.out);
        }
    }
}
