package standin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jaltero.ncbase.network.NetworkRetrofitKt;
import com.jaltero.ncbase.network.QiniuServiceKt;
import com.jaltero.newcore.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the backend stand-in with its seed folder, then the manifest's launcher under
 * Robolectric with the endpoint and upload host settings pointed at the stand-in, and prints what each screen shows: the splash, the
 * login screen, and after logging in with the seed's user the main screen's tabs (task, menu, my).
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.StartRun [-Dexec.args="seed user password"]
 */
public class StartRun {
    public static void main(String[] args) throws Exception {
        // The user and password are taken only when all three arguments are given, so two
        // arguments keep admin and admin123.
        String seed = args.length > 0 ? args[0] : "stubs/standin/backend/seed";
        // the Robolectric sandbox loads this class anew: hand the settings over as system properties
        System.setProperty("start.user", args.length > 2 ? args[1] : "admin");
        System.setProperty("start.password", args.length > 2 ? args[2] : "admin123");
        BackendServer backend = new BackendServer();
        backend.loadAll(Paths.get(seed));
        // The endpoint uses the port that start returns, not the 0 passed in.
        System.setProperty("start.endpoint", "http://127.0.0.1:" + backend.start(0) + "/");
        System.out.println("backend stand-in on " + System.getProperty("start.endpoint") + " (seed " + seed + ")");
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        backend.stop();
        // The exit status is 1 when the screen walk failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            NetworkRetrofitKt.initRetrofit(app, System.getProperty("start.endpoint"));
            QiniuServiceKt.setQiniuEndpoint(System.getProperty("start.endpoint")); // uploads go to the stand-in too
            // This is null when the manifest has no launcher activity, and then the next line
            // fails.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            show(screen, "launcher");
            screen = next(screen);
            show(screen, "after the splash");

            String user = System.getProperty("start.user");
            ((EditText) screen.findViewById(R.id.etLoginName)).setText(user);
            ((EditText) screen.findViewById(R.id.etPassWord)).setText(System.getProperty("start.password"));
            System.out.println("logging in as " + user);
            screen.findViewById(R.id.btLogin).performClick();
            screen = next(screen);
            // This lets the main screen load its first tab before its texts are printed.
            idle(1500);
            show(screen, "tab task");
            ViewPager pager = screen.findViewById(R.id.viewPager);
            // Without smooth scrolling the page is in place at once.
            pager.setCurrentItem(1, false);
            idle(1500);
            show(screen, "tab menu");
            pager.setCurrentItem(2, false);
            idle(1500);
            show(screen, "tab my");
        }

        /** The screen the current one starts (waiting up to 15 s: the splash waits 2 s, the login asks the backend). */
        private static Activity next(Activity from) throws Exception {
            // 300 rounds of 50 ms make the 15 s limit.
            for (int i = 0; i < 300; i++) {
                idle(50);
                // Each call takes the intent off Robolectric's list, so a started screen is seen
                // only once.
                Intent intent = shadowOf(from).getNextStartedActivity();
                if (intent != null) {
                    return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class), intent).setup().get();
                }
            }
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen; it shows " + texts(from));
        }

        private static void idle(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            do {
                shadowOf(Looper.getMainLooper()).idle();
                // Sleeping lets work on other threads, such as backend replies, post back to the
                // main looper.
                Thread.sleep(10);
            } while (System.currentTimeMillis() < end);
        }

        private static void show(Activity screen, String when) {
            System.out.println("== " + screen.getClass().getName() + " (" + when + ")");
            for (String text : texts(screen)) {
                System.out.println("   " + text);
            }
        }

        /** The texts of the views on screen, laid out on a phone-sized screen. */
        private static List<String> texts(Activity screen) {
            View root = screen.getWindow().getDecorView();
            // A fixed 1080 x 1920 layout gives pager pages the left positions that collect
            // compares.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            List<String> texts = new ArrayList<>();
            collect(root, texts);
            return texts;
        }

        private static void collect(View view, List<String> texts) {
            if (!view.isShown()) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                // Newlines become spaces, so each view prints on one line.
                texts.add(((TextView) view).getText().toString().replace('\n', ' '));
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    // With 1080 px pages the third page has left 2160, so it is collected only
                    // while the pager's scrollX is 2160.
                    View child = group.getChildAt(i);
                    // of a pager, only the page on screen
                    if (!(group instanceof ViewPager) || child.getLeft() == group.getScrollX()) collect(child, texts);
                }
            }
        }
    }
}
