package com.example.foxconniqdemo.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

/**
 * Plays the host for the app: starts the launcher activity the manifest names, then creates and
 * resumes every activity the app asks for, finishes what the app finishes, and lets the main
 * looper's clock run at the pace of real time (so timers and network replies race as on a phone).
 * Activities that the app starts with no component of its own (a browser, an installer, another
 * app) are kept in {@link #external}.
 */
public final class Launcher {
    private static final List<Launcher> started = new ArrayList<>();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    public final List<Intent> external = new ArrayList<>();
    private long lastStep = System.nanoTime();

    /** Starts the app as the home screen does: the MAIN/LAUNCHER activity of the manifest. */
    public static Launcher start() {
        Application app = RuntimeEnvironment.getApplication();
        Launcher launcher = new Launcher();
        started.add(launcher);
        launcher.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return launcher;
    }

    /**
     * Ends every app started in this test: the replies still on their way arrive for a while,
     * then each running activity is destroyed, so nothing of this test reaches the next one.
     */
    public static void closeAll() throws InterruptedException {
        for (Launcher launcher : started) {
            launcher.run(300);
            boolean resumed = true;
            while (!launcher.stack.isEmpty()) {
                ActivityController<? extends Activity> running = launcher.stack.pop();
                if (!running.get().isDestroyed()) {
                    if (resumed) {
                        running.pause().stop();
                    }
                    running.destroy();
                }
                resumed = false;
            }
        }
        started.clear();
    }

    /** The user leaves the app (the home button): the activity on top is paused and stopped. */
    public void toBackground() {
        stack.peek().pause().stop();
    }

    /** The user comes back to the app: the activity on top is restarted and resumed. */
    public void toForeground() {
        stack.peek().restart().resume();
    }

    /**
     * The WeChat app (which this machine lacks) hands its answer to the app's entry activity, as
     * WeChat's SDK sends it.
     */
    public static void weChatAnswers(BaseResp resp, Class<? extends Activity> entry) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=wx-replacement";
        args.bundle = bundle;
        args.launchMode = 1;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
    }

    /** The activity on top. */
    public Activity top() {
        return stack.peek().get();
    }

    /** The newest running activity of the class, or null. */
    public <T extends Activity> T find(Class<T> type) {
        for (ActivityController<? extends Activity> running : stack) {
            if (type.isInstance(running.get()) && !running.get().isFinishing()) {
                return type.cast(running.get());
            }
        }
        return null;
    }

    /** Runs the app until an activity of the class runs, or fails after the timeout. */
    public <T extends Activity> T until(Class<T> type, long timeoutMs) throws InterruptedException {
        untilTop(top -> find(type) != null, timeoutMs, type.getSimpleName());
        return find(type);
    }

    public void untilTop(Predicate<Activity> condition, long timeoutMs, String what) throws InterruptedException {
        long deadline = System.nanoTime() + timeoutMs * 1_000_000L;
        while (!condition.test(top())) {
            if (System.nanoTime() > deadline) {
                throw new AssertionError("timed out waiting for " + what + "; on top: " + top().getClass().getName());
            }
            step();
        }
    }

    /** Runs the app for a while of real time. */
    public void run(long millis) throws InterruptedException {
        long end = System.nanoTime() + millis * 1_000_000L;
        while (System.nanoTime() < end) {
            step();
        }
    }

    /** One host step: the clock catches up with real time, then started and finished activities are handled. */
    public void step() throws InterruptedException {
        Thread.sleep(10);
        long now = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastStep));
        lastStep = now;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                external.add(next);
            } else {
                open(next);
            }
        }
        while (top().isFinishing() && !top().isDestroyed()) {
            // as on a device, the destroy comes a moment after the finish: what the app's other
            // threads have posted by then runs first
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            stack.peek().pause().stop().destroy();
            if (stack.size() > 1) {
                stack.pop();
                if (!top().isFinishing()) {
                    stack.peek().restart().resume();
                }
            }
        }
    }

    /** The texts the top activity shows (its window, tab contents included), in view order. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        collect(top().getWindow().getDecorView(), texts);
        return texts;
    }

    /** Every text under the view, shown or not. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The first text view under the view whose text, trimmed, is this text; null for none. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (ActivityController<? extends Activity> running : stack) {
                if (running.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    while (stack.peek() != running) {
                        stack.pop().pause().stop().destroy();
                    }
                    running.newIntent(intent).restart().resume();
                    return;
                }
            }
        }
        ActivityController<? extends Activity> running = topRunning();
        if (running != null && running.get().getClass().getName().equals(intent.getComponent().getClassName())
                && singleTop(intent)) {
            // as the platform does for singleTop: the running activity on top gets the new intent
            // (paused for it when it is resumed; one below a finishing activity resumes after it)
            if (running == stack.peek()) {
                running.pause().newIntent(intent).resume();
            } else {
                running.newIntent(intent);
            }
            return;
        }
        ActivityController<? extends Activity> below = stack.peek();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if (below != null) {
            if (below.get().isFinishing()) {
                stack.remove(below);
                below.pause().stop().destroy();
            } else {
                below.pause().stop();
            }
        }
    }

    /** The newest activity that is not finishing, or null. */
    private ActivityController<? extends Activity> topRunning() {
        for (ActivityController<? extends Activity> running : stack) {
            if (!running.get().isFinishing()) {
                return running;
            }
        }
        return null;
    }

    private static boolean singleTop(Intent intent) {
        try {
            return (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || RuntimeEnvironment.getApplication()
                    .getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
