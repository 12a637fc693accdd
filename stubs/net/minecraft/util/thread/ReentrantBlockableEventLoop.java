// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.util.thread;

/** An event loop that also queues tasks submitted while one of its tasks is running. */
public abstract class ReentrantBlockableEventLoop<R extends Runnable> extends BlockableEventLoop<R> {
    private int reentrantCount;

    protected ReentrantBlockableEventLoop(String name) {
        super(name);
    }

    /** runningTask */
    public boolean m_18767_() { return reentrantCount != 0; }

    @Override protected boolean m_5660_() { return m_18767_() || super.m_5660_(); }

    @Override protected void m_6367_(R task) {
        ++reentrantCount;
        try {
            super.m_6367_(task);
        } finally {
            --reentrantCount;
        }
    }
}
