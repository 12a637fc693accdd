// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.util.thread;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/**
 * A main-thread task queue. execute() runs a task at once on the owning thread (the one that
 * created the loop) and queues it from any other thread; the owner drains the queue with
 * runAllTasks() each tick.
 */
public abstract class BlockableEventLoop<R extends Runnable> implements Executor {
    private final Thread thread = Thread.currentThread();
    private final Queue<R> pendingRunnables = new ConcurrentLinkedQueue<>();

    protected BlockableEventLoop(String name) {
    }

    /** wrapRunnable */
    protected abstract R m_6681_(Runnable task);

    /** getRunningThread */
    protected Thread m_6304_() { return thread; }

    /** isSameThread */
    public boolean m_18695_() { return Thread.currentThread() == m_6304_(); }

    /** scheduleExecutables: whether execute() must queue instead of running now. */
    protected boolean m_5660_() { return !m_18695_(); }

    @Override public void execute(Runnable task) {
        if (m_5660_()) pendingRunnables.add(m_6681_(task));
        else task.run();
    }

    /** doRunTask */
    protected void m_6367_(R task) { task.run(); }

    /** runAllTasks: run everything queued so far. */
    protected void m_18699_() {
        R task;
        while ((task = pendingRunnables.poll()) != null) m_6367_(task);
    }
}
