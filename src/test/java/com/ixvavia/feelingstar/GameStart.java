package com.ixvavia.feelingstar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the program under Robolectric as Android would (AppActivity, which opens
 * UnityPlayerActivity), then plays the game's part: calls the feelingstar_* methods given in the system
 * property "calls" in order, running the main looper after each, and prints what each returns (or throws). Every
 * UnitySendMessage prints its own line. Not one of the tests (its name is outside surefire's test patterns):
 *
 *   mvn -B -q test -Dtest=GameStart -Dsurefire.failIfNoSpecifiedTests=false \
 *       -Dcalls='feelingstar_ver_code; feelingstar_share("hello, world"); feelingstar_vibrate(200, 100)'
 *
 * Calls are separated by ';'. Arguments go in parentheses, separated by ','; a double-quoted argument may
 * hold commas and \" . Each is converted to the parameter type (String, int, long, double, boolean).
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void play() throws Exception {
        UnityPlayerActivity activity = launch();
        System.out.println("started " + activity.getClass().getName());
        // With "calls" unset there are no calls, so the run only launches the program.
        for (String call : splitCalls(System.getProperty("calls", ""))) {
            try {
                System.out.println(call + " -> " + call(activity, call));
            } catch (java.lang.reflect.InvocationTargetException e) {
                System.out.println(call + " -> threw " + e.getCause());
            }
        }
    }

    /** AppActivity as the launcher starts, waits for the IDFA, then opens UnityPlayerActivity. */
    static UnityPlayerActivity launch() {
        AppActivity launcher = Robolectric.buildActivity(AppActivity.class).setup().get();
        Intent next = null;
        // Polls for up to 30 × 200 ms = 6 s of looper time until AppActivity has started its next
        // activity.
        for (int i = 0; i < 30 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = shadowOf(launcher).getNextStartedActivity();
        }
        if (next == null) throw new IllegalStateException("AppActivity started nothing");
        // UnityPlayerActivity is built with the very intent AppActivity started it with.
        return Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
    }

    /** Calls one "name(arg, ...)" on the activity, runs the main looper, and returns what it gave. */
    static Object call(UnityPlayerActivity activity, String call) throws Exception {
        int open = call.indexOf('(');
        String name = (open < 0 ? call : call.substring(0, open)).trim();
        // Arguments run up to the last ')', so an argument may itself contain parentheses.
        List<String> args = open < 0 ? new ArrayList<>() : splitArgs(call.substring(open + 1, call.lastIndexOf(')')));
        // Methods are tried in getMethods() order. The first with a matching parameter count and
        // fully convertible arguments is invoked, so "f(1)" reaches f(int) and skips f(boolean).
        for (Method m : UnityPlayerActivity.class.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.size()) continue;
            Object[] values = convert(m.getParameterTypes(), args);
            if (values == null) continue;
            Object result = m.invoke(activity, values);
            shadowOf(Looper.getMainLooper()).idle();
            // Void methods return "(void)" so the printout shows the call was made.
            return m.getReturnType() == void.class ? "(void)" : result;
        }
        throw new NoSuchMethodException(name + " with " + args.size() + " arguments");
    }

    /**
     * Returns null when any argument fails to convert, so call() moves on to the next method.
     * Booleans must be exactly "true" or "false", and types outside String, int, long, double and
     * boolean never match.
     */
    private static Object[] convert(Class<?>[] types, List<String> args) {
        Object[] values = new Object[types.length];
        try {
            for (int i = 0; i < types.length; i++) {
                String a = args.get(i);
                Class<?> t = types[i];
                if (t == String.class) values[i] = a;
                else if (t == int.class) values[i] = Integer.parseInt(a);
                else if (t == long.class) values[i] = Long.parseLong(a);
                else if (t == double.class) values[i] = Double.parseDouble(a);
                else if (t == boolean.class && (a.equals("true") || a.equals("false"))) values[i] = Boolean.parseBoolean(a);
                else return null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return values;
    }

    static List<String> splitCalls(String calls) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < calls.length(); i++) {
            char c = calls.charAt(i);
            // Inside quotes, a backslash and the character after it are kept together so an
            // escaped quote does not close the quotes. splitArgs drops the backslash later.
            if (c == '\\' && quoted && i + 1 < calls.length()) { cur.append(c).append(calls.charAt(++i)); continue; }
            if (c == '"') quoted = !quoted;
            // Only an unquoted ';' ends a call, and add() drops blank pieces, so "a;;b;" gives [a,
            // b].
            if (c == ';' && !quoted) { add(out, cur); continue; }
            cur.append(c);
        }
        add(out, cur);
        return out;
    }

    private static List<String> splitArgs(String s) {
        List<String> out = new ArrayList<>();
        // "f()" gives no arguments, not a single empty one.
        if (s.trim().isEmpty()) return out;
        StringBuilder cur = new StringBuilder();
        boolean quoted = false, wasQuoted = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && quoted && i + 1 < s.length()) { cur.append(s.charAt(++i)); continue; }
            // Quote marks are dropped, and a quoted argument keeps its inner spaces untrimmed.
            if (c == '"') { quoted = !quoted; wasQuoted = true; continue; }
            if (c == ',' && !quoted) { out.add(wasQuoted ? cur.toString() : cur.toString().trim()); cur.setLength(0); wasQuoted = false; continue; }
            // Skips leading whitespace and any unquoted whitespace after a quoted part, so ` "a,
            // b" , 2` gives ["a, b", "2"].
            if (!quoted && Character.isWhitespace(c) && (wasQuoted || cur.length() == 0)) continue;
            cur.append(c);
        }
        // The last argument is always added, so "a," gives ["a", ""].
        out.add(wasQuoted ? cur.toString() : cur.toString().trim());
        return out;
    }

    private static void add(List<String> out, StringBuilder cur) {
        if (cur.toString().trim().length() > 0) out.add(cur.toString().trim());
        cur.setLength(0);
    }
}
