// Stand-in for the cocos2d-android engine: calls each scheduled public method (float dt) of a
// node, every tick or once its interval has passed.
package org.cocos2d.actions;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class CCScheduler {
    private static final CCScheduler shared = new CCScheduler();
    private final ArrayList<Timer> timers = new ArrayList<Timer>();

    private static class Timer {
        Object target;
        Method method;
        float interval, elapsed;
    }

    public static CCScheduler sharedScheduler() {
        return shared;
    }

    public void schedule(String selector, Object target, float interval) {
        unschedule(selector, target);
        Timer timer = new Timer();
        timer.target = target;
        timer.interval = interval;
        try {
            timer.method = target.getClass().getMethod(selector, float.class);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
        timers.add(timer);
    }

    public void unschedule(String selector, Object target) {
        for (Timer timer : new ArrayList<Timer>(timers))
            if (timer.target == target && timer.method.getName().equals(selector))
                timers.remove(timer);
    }

    public void unscheduleAllSelectors(Object target) {
        for (Timer timer : new ArrayList<Timer>(timers))
            if (timer.target == target)
                timers.remove(timer);
    }

    public void tick(float dt) {
        for (Timer timer : new ArrayList<Timer>(timers)) {
            timer.elapsed += dt;
            if (timers.contains(timer) && timer.elapsed >= timer.interval) {
                try {
                    timer.method.invoke(timer.target, timer.elapsed);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                timer.elapsed = 0;
            }
        }
    }
}
