// Stand-in for the Bukkit server API: runs async tasks on other threads, and sync and delayed tasks on
// the main thread when their tick comes (20 ticks a second).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private record Delayed(long tick, Runnable task) {
    }

    private final ExecutorService async = Executors.newCachedThreadPool();
    private final List<Future<?>> running = new ArrayList<>();
    private final List<Delayed> delayed = new ArrayList<>();
    private volatile long tick;

    public synchronized void runTaskAsynchronously(Runnable task) {
        running.add(async.submit(() -> Bukkit.getServer().safely(task::run)));
    }

    public synchronized void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        delayed.add(new Delayed(tick + delay, task));
    }

    /** Waits for every async task handed in so far, and for the tasks that those hand in. */
    public void awaitAsync() throws InterruptedException, ExecutionException {
        for (Future<?> next; (next = nextRunning()) != null; ) {
            next.get();
        }
    }

    private synchronized Future<?> nextRunning() {
        running.removeIf(Future::isDone);
        return running.isEmpty() ? null : running.get(0);
    }

    /** Moves on to the given tick, running each sync task when its tick comes, in the order handed in. */
    public void tickTo(long target) {
        while (tick < target) {
            tick++;
            for (Delayed next; (next = nextDue()) != null; ) {
                Bukkit.getServer().safely(next.task()::run);
            }
        }
    }

    private synchronized Delayed nextDue() {
        for (Delayed next : delayed) {
            if (next.tick() <= tick) {
                delayed.remove(next);
                return next;
            }
        }
        return null;
    }

    public long getTick() {
        return tick;
    }

    public void shutdown() {
        async.shutdownNow();
    }
}
