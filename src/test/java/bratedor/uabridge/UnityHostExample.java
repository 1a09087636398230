package bratedor.uabridge;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Does Unity's part, as an example: starts the game's Activity, then replays the calls in the file
 * that -Dcalls names, one a line as class;method;arg;..., printing each call and, through the
 * stand-in UnityPlayer's log, what UABridge.FromAndroid receives. Surefire's default includes skip
 * it: run it with -Dtest=UnityHostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void replayCalls() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLog.stream = System.out;
        UnityPlayer.currentActivity = activity;
        Map<String, Object> modules = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] fields = line.split(";", -1);
            Class<?> type = Class.forName(fields[0]);
            Object module = modules.get(fields[0]);
            if (module == null) {
                // Unity takes a module with GetInstance(), or creates it where a class has none.
                try {
                    module = type.getMethod("GetInstance").invoke(null);
                } catch (NoSuchMethodException e) {
                    module = type.newInstance();
                }
                modules.put(fields[0], module);
            }
            Method method = find(type, fields[1], fields.length - 2);
            Object[] args = new Object[fields.length - 2];
            for (int i = 0; i < args.length; i++) {
                args[i] = method.getParameterTypes()[i] == Activity.class ? activity : fields[i + 2];
            }
            System.out.println("> " + line);
            method.invoke(module, args);
        }
    }

    /** JNI ignores package access, so InitUABridge is reached too. */
    private static Method find(Class<?> type, String name, int argumentCount) {
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == argumentCount) {
                method.setAccessible(true);
                return method;
            }
        }
        throw new IllegalArgumentException("no " + name + " with " + argumentCount + " arguments in " + type.getName());
    }
}
